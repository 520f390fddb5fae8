// Stand-in for Mojang's brigadier: parses a command line along the registered command tree, node by node,
// skipping the nodes whose requirement the source does not meet, and runs the command of the last node.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {

    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    /**
     * Returns nothing here, while brigadier's register returns the registered node.
     */
    public void register(LiteralArgumentBuilder<S> command) {
        this.root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = this.root;
        while (reader.canRead()) {
            if (node != this.root) {
                reader.skip();
            }
            node = parseChild(node, reader, source, arguments);
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    private ArgumentBuilder<S, ?> parseChild(ArgumentBuilder<S, ?> node, StringReader reader, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        int start = reader.getCursor();
        for (ArgumentBuilder<S, ?> child : node.getArguments()) {
            // The first child that parses and stops at a space or at the end wins, in registration
            // order.
            if (child.getRequirement().test(source) && child.parse(reader, arguments) && (!reader.canRead() || reader.peek() == ' ')) {
                return child;
            }
            reader.setCursor(start);
        }
        throw new CommandSyntaxException("Unknown or incomplete command: " + reader.getRemaining());
    }
}
