// Stand-in for the host: Minecraft's World, written from the mod's calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Blocks and their block entities by position; played sounds and dropped items are recorded. */
public class class_1937 {
    /** isClient */
    public final boolean field_9236;
    public final List<String> playedSounds = new ArrayList<>();
    public final List<class_1799> droppedItems = new ArrayList<>();
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();

    public class_1937(boolean isClient) {
        this.field_9236 = isClient;
    }

    public boolean method_8608() {
        return field_9236;
    }

    /** getBlockState: air where nothing is placed. */
    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.AIR.getDefaultState());
    }

    /** getBlockEntity: null where none. */
    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }

    /** playSound */
    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        playedSounds.add(sound + " at " + pos.method_23854() + " pitch " + pitch);
    }

    public void setBlock(class_2338 pos, class_2248 block, class_2586 blockEntity) {
        blocks.put(pos, block.getDefaultState());
        if (blockEntity != null) blockEntities.put(pos, blockEntity);
    }

    public void removeBlock(class_2338 pos) {
        blocks.remove(pos);
        blockEntities.remove(pos);
    }
}
