// Stand-in for Minecraft 1.21.1 MutableText (intermediary net.minecraft.class_5250): a Text whose style and siblings can change.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Content is either a literal string or a translation key with arguments. */
public final class class_5250 implements class_2561 {
    private static final Pattern ARG_FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");

    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<class_2561> siblings;
    private class_2583 style = class_2583.field_24360;

    class_5250(String literal, String key, Object[] args) {
        this(literal, key, args, new ArrayList<>());
    }

    private class_5250(String literal, String key, Object[] args, List<class_2561> siblings) {
        this.literal = literal;
        this.key = key;
        this.args = args;
        this.siblings = siblings;
    }

    /** append. */
    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    /** append(String): appends a literal. */
    public class_5250 method_27693(String string) {
        return method_10852(class_2561.method_43470(string));
    }

    /** setStyle. */
    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    /** styled. */
    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        return method_10862(styleUpdater.apply(style));
    }

    /** formatted. */
    public class_5250 method_27692(class_124 formatting) {
        return method_10862(style.method_27706(formatting));
    }

    @Override
    public class_2583 method_10866() {
        return style;
    }

    @Override
    public List<class_2561> method_10855() {
        return siblings;
    }

    @Override
    public class_5250 method_27661() {
        return new class_5250(literal, key, args, new ArrayList<>(siblings)).method_10862(style);
    }

    @Override
    public void visitStyled(BiConsumer<class_2583, String> visitor) {
        visit(class_2583.field_24360, visitor);
    }

    private void visit(class_2583 parent, BiConsumer<class_2583, String> visitor) {
        class_2583 own = style.method_27702(parent);
        visitContent(own, visitor);
        for (class_2561 sibling : siblings) {
            visitChild(sibling, own, visitor);
        }
    }

    /** Every Text here is a class_5250. */
    private static void visitChild(class_2561 child, class_2583 parent, BiConsumer<class_2583, String> visitor) {
        ((class_5250) child).visit(parent, visitor);
    }

    private void visitContent(class_2583 own, BiConsumer<class_2583, String> visitor) {
        if (key == null) {
            emit(own, String.valueOf(literal), visitor);
            return;
        }
        // The translation is looked up by key alone, whereas the game's TranslatableTextContent
        // can also carry a fallback string that is shown when the language has no entry for the
        // key; this stub keeps no fallback.
        String translation = class_2477.method_10517().method_48307(key);
        List<Object> parts = new ArrayList<>();
        try {
            splitTranslation(translation, parts);
        } catch (IllegalArgumentException e) {
            // As in the game: a translation whose placeholders do not fit is shown as it is.
            parts.clear();
            parts.add(translation);
        }
        for (Object part : parts) {
            if (part instanceof class_2561 text) {
                visitChild(text, own, visitor);
            } else {
                emit(own, (String) part, visitor);
            }
        }
    }

    private static void emit(class_2583 style, String piece, BiConsumer<class_2583, String> visitor) {
        if (!piece.isEmpty()) {
            visitor.accept(style, piece);
        }
    }

    /** Splits a translation at %s / %n$s / %% into strings and argument Texts. */
    private void splitTranslation(String translation, List<Object> parts) {
        Matcher m = ARG_FORMAT.matcher(translation);
        int next = 0;
        int end = 0;
        while (m.find(end)) {
            parts.add(translation.substring(end, m.start()));
            end = m.end();
            String type = m.group(2);
            if ("%".equals(type) && "%%".equals(m.group())) {
                parts.add("%");
                continue;
            }
            if (!"s".equals(type)) {
                throw new IllegalArgumentException("Unsupported format: " + m.group());
            }
            int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            if (index < 0 || index >= args.length) {
                throw new IllegalArgumentException("Missing argument " + index + " for " + key);
            }
            Object arg = args[index];
            parts.add(arg instanceof class_2561 ? arg : String.valueOf(arg));
        }
        parts.add(translation.substring(end));
    }

    @Override
    public String describe() {
        StringBuilder sb = new StringBuilder();
        visitContent(class_2583.field_24360, (s, piece) -> sb.append(piece));
        for (class_2561 sibling : siblings) {
            sb.append(sibling.describe());
        }
        if (style.method_10970() != null) {
            sb.append(" [click: ").append(style.method_10970()).append(']');
        }
        if (style.method_10969() != null) {
            sb.append(" [hover: ").append(style.method_10969()).append(']');
        }
        return sb.toString();
    }
}
