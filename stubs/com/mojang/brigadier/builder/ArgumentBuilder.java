// Stand-in for Mojang's brigadier: a node of the command tree, with its children, requirement and command.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {

    private final List<ArgumentBuilder<S, ?>> arguments = new ArrayList<>();
    private Predicate<S> requirement = source -> true;
    private Command<S> command;

    protected abstract T getThis();

    /**
     * Reads this node's part of the command line.
     *
     * @return whether the text there matches this node
     */
    public abstract boolean parse(StringReader reader, Map<String, Object> parsedArguments) throws CommandSyntaxException;

    public T then(ArgumentBuilder<S, ?> argument) {
        // Kept as builders; brigadier builds nodes and merges same-named children.
        this.arguments.add(argument);
        return getThis();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public List<ArgumentBuilder<S, ?>> getArguments() {
        return this.arguments;
    }

    public Predicate<S> getRequirement() {
        return this.requirement;
    }

    public Command<S> getCommand() {
        return this.command;
    }
}
