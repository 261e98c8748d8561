// Stand-in for Brigadier's StringArgumentType: word and greedy (rest of line) arguments.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;

public class StringArgumentType implements ArgumentType<String> {
    private final StringType type;

    private StringArgumentType(StringType type) {
        this.type = type;
    }

    /** One word of [0-9A-Za-z_.+-]. */
    public static StringArgumentType word() {
        return new StringArgumentType(StringType.SINGLE_WORD);
    }

    /** The rest of the line. */
    public static StringArgumentType greedyString() {
        return new StringArgumentType(StringType.GREEDY_PHRASE);
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(StringReader reader) {
        if (type == StringType.SINGLE_WORD) {
            return reader.readUnquotedString();
        }
        String text = reader.getRemaining();
        reader.setCursor(reader.getTotalLength());
        return text;
    }

    /**
     * Brigadier also has QUOTABLE_PHRASE, made by string(); this stub has no quoted strings.
     */
    public enum StringType {
        SINGLE_WORD, GREEDY_PHRASE
    }
}
