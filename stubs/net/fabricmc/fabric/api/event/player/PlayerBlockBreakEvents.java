// Stand-in for the host: Fabric API's block break events, written from the mod's calls.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

public class PlayerBlockBreakEvents {
    /** Before the block breaks: a listener that returns false cancels it. */
    public static final Event<Before> BEFORE = new Event<>(listeners -> (world, player, pos, state, blockEntity) -> {
        for (Before listener : listeners) {
            if (!listener.beforeBlockBreak(world, player, pos, state, blockEntity)) return false;
        }
        return true;
    });

    /** After the block is gone. */
    public static final Event<After> AFTER = new Event<>(listeners -> (world, player, pos, state, blockEntity) -> {
        for (After listener : listeners) listener.afterBlockBreak(world, player, pos, state, blockEntity);
    });

    public interface Before {
        boolean beforeBlockBreak(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, class_2586 blockEntity);
    }

    public interface After {
        void afterBlockBreak(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, class_2586 blockEntity);
    }
}
