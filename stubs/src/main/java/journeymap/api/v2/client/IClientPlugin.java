// Stand-in for the JourneyMap API v2 IClientPlugin: a client plugin JourneyMap initializes with its client API.
package journeymap.api.v2.client;

public interface IClientPlugin {
    /** The mod id JourneyMap associates with this plugin. */
    String getModId();

    /** Called once by JourneyMap with the client API the plugin should keep. */
    void initialize(IClientAPI jmClientApi);
}
