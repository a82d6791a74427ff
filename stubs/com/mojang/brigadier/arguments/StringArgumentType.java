// Stand-in for the host: Brigadier's StringArgumentType, written from the mod's calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
    private final boolean greedy;

    private StringArgumentType(boolean greedy) {
        this.greedy = greedy;
    }

    public static StringArgumentType word() {
        return new StringArgumentType(false);
    }

    public static StringArgumentType greedyString() {
        return new StringArgumentType(true);
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(String text) throws CommandSyntaxException {
        if (text.isEmpty()) {
            throw new CommandSyntaxException("Expected string");
        }
        // This stub returns any token; Brigadier's word() accepts only letters, digits and the
        // characters _ - . +.
        return text;
    }

    @Override
    public boolean isGreedy() {
        return greedy;
    }
}
