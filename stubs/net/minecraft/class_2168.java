// Stand-in for the host: Minecraft's ServerCommandSource, written from the mod's calls.
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Supplier;

/** A player's or the console's side of a command: its op level, world, and where its feedback goes. */
public class class_2168 {
    private final class_3222 player;
    private final class_3218 world;
    private final int level;
    private final Consumer<String> output;

    public class_2168(class_3222 player, class_3218 world, int level, Consumer<String> output) {
        this.player = player;
        this.world = world;
        this.level = level;
        this.output = output;
    }

    /** hasPermissionLevel */
    public boolean method_9259(int level) {
        return this.level >= level;
    }

    /** getPlayer: null for the console */
    public class_3222 method_44023() {
        return player;
    }

    /** getWorld */
    public class_3218 method_9225() {
        return world;
    }

    /** sendError */
    public void method_9213(class_2561 message) {
        output.accept(message.getString());
    }

    /** sendFeedback */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        output.accept(feedback.get().getString());
    }
}
