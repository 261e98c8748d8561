// Stand-in for Minecraft 1.21.1 HoverEvent (intermediary net.minecraft.class_2568): action + contents of a chat hover.
package net.minecraft;

public class class_2568 {
    private final Object contents;

    public <T> class_2568(class_5247<T> action, T contents) {
        this.contents = contents;
    }

    /** What the host prints for it: the hover text. */
    @Override
    public String toString() {
        return contents instanceof class_2561 text ? text.getString() : String.valueOf(contents);
    }

    /** HoverEvent.Action; only SHOW_TEXT (field_24342) is used. */
    public static final class class_5247<T> {
        public static final class_5247<class_2561> field_24342 = new class_5247<>();

        private class_5247() {
        }
    }
}
