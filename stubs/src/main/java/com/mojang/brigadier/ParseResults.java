// Stand-in for Brigadier's ParseResults: how far a command line got through the tree, and why it stopped.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ParseResults<S> {
    final S source;
    final Map<String, Object> arguments = new LinkedHashMap<>();
    final List<CommandNode<S>> nodes = new ArrayList<>();
    Command<S> command;
    StringReader reader;
    /**
     * A plain list, where Brigadier's ParseResults maps each failing node to its exception.
     */
    List<CommandSyntaxException> exceptions = List.of();

    ParseResults(S source) {
        this.source = source;
    }

    ParseResults<S> copy() {
        ParseResults<S> copy = new ParseResults<>(source);
        copy.arguments.putAll(arguments);
        copy.nodes.addAll(nodes);
        copy.command = command;
        return copy;
    }

    void add(CommandNode<S> node, Object value) {
        if (node instanceof ArgumentCommandNode) {
            arguments.put(node.getName(), value);
        }
        nodes.add(node);
        command = node.getCommand();
    }

    CommandContext<S> context() {
        return new CommandContext<>(source, new LinkedHashMap<>(arguments));
    }
}
