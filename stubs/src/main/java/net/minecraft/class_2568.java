// Stand-in for Minecraft 1.21.1 HoverEvent (intermediary net.minecraft.class_2568): action + contents of a chat hover.
package net.minecraft;

import java.util.Objects;

public class class_2568 {
    private final class_5247<?> action;
    private final Object contents;

    public <T> class_2568(class_5247<T> action, T contents) {
        this.action = action;
        this.contents = contents;
    }

    /** getAction. */
    public class_5247<?> method_10892() {
        return action;
    }

    /** getValue: the contents when the action matches, else null. */
    @SuppressWarnings("unchecked")
    public <T> T method_10891(class_5247<T> action) {
        return this.action == action ? (T) contents : null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2568 other && action == other.action && Objects.equals(contents, other.contents);
    }

    @Override
    public int hashCode() {
        return Objects.hash(action, contents);
    }

    @Override
    public String toString() {
        return contents instanceof class_2561 text ? text.getString() : String.valueOf(contents);
    }

    /** HoverEvent.Action; only SHOW_TEXT (field_24342) is used. */
    public static final class class_5247<T> {
        public static final class_5247<class_2561> field_24342 = new class_5247<>("show_text");

        private final String name;

        private class_5247(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "<action " + name + ">";
        }
    }
}
