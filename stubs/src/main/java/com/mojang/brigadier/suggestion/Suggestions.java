// Stand-in for Brigadier's Suggestions: the completions offered for one argument.
package com.mojang.brigadier.suggestion;

import java.util.List;

/** The host drives no tab completion, so nothing reads these back. */
public class Suggestions {
    private final List<String> texts;

    Suggestions(List<String> texts) {
        this.texts = texts;
    }
}
