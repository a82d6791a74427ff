// Stand-in for the host: Brigadier's ArgumentType, written from the mod's calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /** Parses the text this argument was given: one token, or the whole rest of the line if greedy. */
    T parse(String text) throws CommandSyntaxException;

    default boolean isGreedy() {
        return false;
    }
}
