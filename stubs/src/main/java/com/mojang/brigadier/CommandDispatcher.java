// Stand-in for Brigadier's CommandDispatcher: holds the command tree, parses input over it and runs commands.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.List;

public class CommandDispatcher<S> {
    // Messages as Minecraft shows Brigadier's built-in errors.
    static final String UNKNOWN_COMMAND = "Unknown or incomplete command, see below for error";
    static final String UNKNOWN_ARGUMENT = "Incorrect argument for command";
    static final String EXPECTED_SEPARATOR = "Expected whitespace to end one argument, but found trailing data";

    private final RootCommandNode<S> root = new RootCommandNode<>();

    /** Adds the literal's tree under the root, merging with an existing node of the same name. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> build = command.build();
        root.addChild(build);
        return build;
    }

    /** Parses {@code input} (no leading slash) for {@code source} and runs the command it names. */
    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader reader = parse.reader;
        if (reader.canRead()) {
            if (parse.exceptions.size() == 1) {
                throw parse.exceptions.get(0);
            }
            throw new CommandSyntaxException(parse.nodes.isEmpty() ? UNKNOWN_COMMAND : UNKNOWN_ARGUMENT,
                    reader.getString(), reader.getCursor());
        }
        if (parse.command == null) {
            throw new CommandSyntaxException(UNKNOWN_COMMAND, reader.getString(), reader.getCursor());
        }
        return parse.command.run(parse.context());
    }

    public ParseResults<S> parse(String command, S source) {
        return parseNodes(root, new StringReader(command), new ParseResults<>(source));
    }

    /**
     * Tries each usable relevant child of {@code node}; the best attempt (all input read, then no errors)
     * wins. When no child matches, the result stops here with the children's errors.
     */
    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader originalReader, ParseResults<S> soFar) {
        List<CommandSyntaxException> errors = new ArrayList<>();
        ParseResults<S> best = null;
        for (CommandNode<S> child : node.getRelevantNodes(originalReader)) {
            if (!child.canUse(soFar.source)) {
                continue;
            }
            ParseResults<S> context = soFar.copy();
            StringReader reader = new StringReader(originalReader);
            try {
                Object value = child.parse(reader);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw new CommandSyntaxException(EXPECTED_SEPARATOR, reader.getString(), reader.getCursor());
                }
                context.add(child, value);
            } catch (CommandSyntaxException e) {
                errors.add(e);
                continue;
            }
            ParseResults<S> result;
            if (reader.canRead(2)) {
                reader.skip();
                result = parseNodes(child, reader, context);
            } else {
                context.reader = reader;
                result = context;
            }
            if (best == null || isBetter(result, best)) {
                best = result;
            }
        }
        if (best != null) {
            return best;
        }
        soFar.reader = originalReader;
        soFar.exceptions = errors;
        return soFar;
    }

    private static boolean isBetter(ParseResults<?> a, ParseResults<?> b) {
        if (a.reader.canRead() != b.reader.canRead()) {
            return !a.reader.canRead();
        }
        return a.exceptions.isEmpty() && !b.exceptions.isEmpty();
    }
}
