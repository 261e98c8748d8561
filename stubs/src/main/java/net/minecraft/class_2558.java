// Stand-in for Minecraft 1.21.1 ClickEvent (intermediary net.minecraft.class_2558): action + value of a chat click.
package net.minecraft;

import java.util.Locale;

public class class_2558 {
    private final class_2559 action;
    private final String value;

    public class_2558(class_2559 action, String value) {
        this.action = action;
        this.value = value;
    }

    /** getValue. */
    public String method_10844() {
        return value;
    }

    /** What the host prints for it, e.g. "run_command /csar tp abc". */
    @Override
    public String toString() {
        return action.name().toLowerCase(Locale.ROOT) + " " + value;
    }

    /** ClickEvent.Action, with the two intermediary aliases the mod uses. */
    public enum class_2559 {
        OPEN_URL, RUN_COMMAND;

        public static final class_2559 field_11749 = OPEN_URL;
        public static final class_2559 field_11750 = RUN_COMMAND;
    }
}
