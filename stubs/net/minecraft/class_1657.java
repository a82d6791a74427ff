// Stand-in for the host: Minecraft's PlayerEntity, written from the mod's calls.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BiConsumer;

public class class_1657 {
    /** Told of every chat line a player receives, where set. */
    public static BiConsumer<class_1657, String> chatListener;

    private final String name;
    private final UUID uuid;
    private final class_1937 world;
    private final class_1661 inventory;
    public final List<String> chat = new ArrayList<>();
    public int opLevel;
    public boolean sneaking;
    public class_2338 blockPos = new class_2338(0, 64, 0);
    /** The block the player looks at, null for none. */
    public class_2338 lookingAt;
    public class_1703 currentScreenHandler;
    public class_2561 currentScreenTitle;
    private int nextSyncId;

    protected class_1657(String name, class_1937 world, class_1661 inventory) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.world = world;
        this.inventory = inventory != null ? inventory : new class_1661(this);
    }

    /** getName */
    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    /** getUuid */
    public UUID method_5667() {
        return uuid;
    }

    /** hasPermissionLevel */
    public boolean method_5687(int level) {
        return opLevel >= level;
    }

    /** isSneaking */
    public boolean method_5715() {
        return sneaking;
    }

    /** sendMessage, to chat or the action bar */
    public void method_7353(class_2561 message, boolean actionBar) {
        // The actionBar flag is ignored, so action-bar messages land in this chat list too, unlike
        // Minecraft, which shows them above the hotbar.
        chat.add(message.getString());
        if (chatListener != null) chatListener.accept(this, message.getString());
    }

    /** getInventory */
    public class_1661 method_31548() {
        return inventory;
    }

    /** getStackInHand */
    public class_1799 method_5998(class_1268 hand) {
        return inventory.method_5438(hand == class_1268.MAIN_HAND ? inventory.selectedSlot : class_1661.OFF_HAND_SLOT);
    }

    /** getBlockPos */
    public class_2338 method_24515() {
        return blockPos;
    }

    /** getWorld */
    public class_1937 method_37908() {
        return world;
    }

    /** openHandledScreen */
    public void method_17355(class_3908 factory) {
        currentScreenHandler = factory.createMenu(++nextSyncId, inventory, this);
        currentScreenTitle = factory.getDisplayName();
    }

    /** raycast: the block looked at within reach, else a miss. */
    public class_239 method_5745(double maxDistance, float tickDelta, boolean includeFluids) {
        // tickDelta and includeFluids are ignored, and reach is the straight distance between the
        // two block positions rather than a ray cast from the eyes, as in Minecraft.
        if (lookingAt == null || world.method_8320(lookingAt).method_26204() == class_2246.AIR) {
            return new class_239(class_239.class_240.MISS);
        }
        double dx = lookingAt.getX() - blockPos.getX();
        double dy = lookingAt.getY() - blockPos.getY();
        double dz = lookingAt.getZ() - blockPos.getZ();
        return Math.sqrt(dx * dx + dy * dy + dz * dz) <= maxDistance
            ? new class_3965(lookingAt) : new class_239(class_239.class_240.MISS);
    }
}
