// Stand-in for the host: Brigadier's CommandDispatcher, written from the mod's calls.
package com.mojang.brigadier;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> roots = new LinkedHashMap<>();

    /** Adds a root literal; registering the same name again replaces the earlier one. */
    public void register(LiteralArgumentBuilder<S> command) {
        // Brigadier itself merges a literal registered under a name it already has into the
        // existing node and keeps the children of both.
        roots.put(command.getLiteral(), command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        // Splitting on single spaces means no argument can be quoted here, unlike Brigadier's own
        // string readers.
        String[] tokens = input.split(" ", -1);
        Map<String, Object> arguments = new LinkedHashMap<>();
        Collection<? extends ArgumentBuilder<S, ?>> children = roots.values();
        ArgumentBuilder<S, ?> node = null;
        for (int i = 0; i < tokens.length; i++) {
            List<ArgumentBuilder<S, ?>> visible = children.stream()
                    .filter(child -> child.getRequirement().test(source)).collect(Collectors.toList());
            ArgumentBuilder<S, ?> next = null;
            for (ArgumentBuilder<S, ?> child : visible) {
                if (child instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().equals(tokens[i])) {
                    next = child;
                    break;
                }
            }
            CommandSyntaxException error = null;
            for (ArgumentBuilder<S, ?> child : visible) {
                if (next == null && child instanceof RequiredArgumentBuilder<?, ?> required) {
                    ArgumentType<?> type = required.getType();
                    int end = type.isGreedy() ? tokens.length : i + 1;
                    String text = String.join(" ", Arrays.copyOfRange(tokens, i, end));
                    try {
                        arguments.put(required.getName(), type.parse(text));
                        next = child;
                        i = end - 1;
                    } catch (CommandSyntaxException e) {
                        error = error == null ? e : error;
                    }
                }
            }
            if (next == null) {
                if (node == null || visible.isEmpty()) {
                    throw new CommandSyntaxException("Unknown command: " + input);
                }
                throw error != null ? error : new CommandSyntaxException("Incorrect argument for command");
            }
            node = next;
            children = node.getChildren();
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
