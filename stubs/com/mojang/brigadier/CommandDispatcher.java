// Stand-in for Brigadier's CommandDispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {

    private final ArgumentBuilder<S> root = new ArgumentBuilder<>(null, null);

    public void register(ArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        ArgumentBuilder<S> node = root;
        Map<String, Object> arguments = new HashMap<>();
        // Splits input on spaces only; Brigadier parses with a StringReader, allowing quoted and
        // greedy arguments.
        for (String word : input.trim().split(" +")) {
            node = node == null ? null : node.child(word, source, arguments);
        }
        if (node == null || node.command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.command.run(new CommandContext<>(source, arguments));
    }
}
