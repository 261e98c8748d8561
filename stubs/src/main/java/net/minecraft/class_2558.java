// Stand-in for Minecraft 1.21.1 ClickEvent (intermediary net.minecraft.class_2558): action + value of a chat click.
package net.minecraft;

import java.util.Locale;
import java.util.Objects;

public class class_2558 {
    private final class_2559 action;
    private final String value;

    public class_2558(class_2559 action, String value) {
        this.action = action;
        this.value = value;
    }

    /** getAction. */
    public class_2559 method_10845() {
        return action;
    }

    /** getValue. */
    public String method_10844() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2558 other && action == other.action && Objects.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(action, value);
    }

    @Override
    public String toString() {
        return action.method_15434() + " " + value;
    }

    /** ClickEvent.Action; {@code field_XXXX} are the intermediary aliases the mod uses. */
    public enum class_2559 {
        OPEN_URL, OPEN_FILE, RUN_COMMAND, SUGGEST_COMMAND, CHANGE_PAGE, COPY_TO_CLIPBOARD;

        public static final class_2559 field_11749 = OPEN_URL;
        public static final class_2559 field_11750 = RUN_COMMAND;

        /** asString, e.g. "run_command". */
        public String method_15434() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
