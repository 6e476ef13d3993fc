// Stand-in for Brigadier's ArgumentBuilder and node.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class ArgumentBuilder<S> {

    private final String name;
    private final ArgumentType<?> type;
    private final List<ArgumentBuilder<S>> children = new ArrayList<>();
    private Predicate<S> requirement = source -> true;
    public Command<S> command;

    public ArgumentBuilder(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
        children.add(child);
        return this;
    }

    public ArgumentBuilder<S> requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return this;
    }

    public ArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    public ArgumentBuilder<S> child(String word, S source, Map<String, Object> arguments) {
        for (ArgumentBuilder<S> child : children) {
            // Children are tried in insertion order and an argument node takes any word; Brigadier
            // prefers a matching literal.
            if ((child.type != null || child.name.equals(word)) && child.requirement.test(source)) {
                if (child.type != null) {
                    arguments.put(child.name, child.type.parse(word));
                }
                return child;
            }
        }
        return null;
    }
}
