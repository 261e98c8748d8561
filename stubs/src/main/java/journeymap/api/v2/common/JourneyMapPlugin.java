// Stand-in for the JourneyMap API v2 @JourneyMapPlugin annotation: marks a plugin class JourneyMap loads.
package journeymap.api.v2.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface JourneyMapPlugin {
    /** The API version the plugin was built against. */
    String apiVersion();
}
