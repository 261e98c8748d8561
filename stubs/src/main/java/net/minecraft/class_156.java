// Stand-in for Minecraft 1.21.1 Util (intermediary net.minecraft.class_156): the operating system hook that opens links.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class class_156 {
    private static final class_158 OPERATING_SYSTEM = new class_158();

    private class_156() {
    }

    /** getOperatingSystem. */
    public static class_158 method_668() {
        return OPERATING_SYSTEM;
    }

    /** OperatingSystem: opening a link prints it (no browser here) and keeps it. */
    public static final class class_158 {
        private final List<String> opened = new ArrayList<>();

        /** open(String uri). */
        public void method_670(String uri) {
            opened.add(uri);
            System.out.println("[open-url] " + uri);
        }

        /** Host: the links opened so far. */
        public List<String> openedLinks() {
            return Collections.unmodifiableList(opened);
        }
    }
}
