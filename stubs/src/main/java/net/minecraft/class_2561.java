// Stand-in for Minecraft 1.21.1 Text (intermediary net.minecraft.class_2561): literal/translatable text with style and siblings.
package net.minecraft;

import java.util.List;
import java.util.function.BiConsumer;

public interface class_2561 {
    /** literal. */
    static class_5250 method_43470(String string) {
        return new class_5250(string, null, null);
    }

    /** translatable. */
    static class_5250 method_43471(String key) {
        return new class_5250(null, key, new Object[0]);
    }

    /** translatable with arguments (Texts or plain values) for %s / %1$s. */
    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(null, key, args == null ? new Object[0] : args);
    }

    /** empty. */
    static class_5250 method_43473() {
        return new class_5250("", null, null);
    }

    /** getStyle. */
    class_2583 method_10866();

    /** getSiblings. */
    List<class_2561> method_10855();

    /** copy: same content, style and (shallow-copied) siblings. */
    class_5250 method_27661();

    /** Host helper (stands in for the game's styled visit): each non-empty piece with its effective style, in order. */
    void visitStyled(BiConsumer<class_2583, String> visitor);

    /**
     * Host helper: the resolved string with the click and hover targets set on each part, e.g.
     * {@code Hello [click: run_command /csar tp abc] [hover: Teleport]}. The host prints chat lines with it.
     */
    String describe();

    /** The plain string; translatable keys are resolved through {@link class_2477}. */
    default String getString() {
        StringBuilder sb = new StringBuilder();
        visitStyled((style, piece) -> sb.append(piece));
        return sb.toString();
    }
}
