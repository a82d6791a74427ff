// Stand-in for the host: Minecraft's Slot, written from the mod's calls.
package net.minecraft;

public class class_1735 {
    public final class_1263 inventory;
    private final int index;
    public final int x;
    public final int y;

    public class_1735(class_1263 inventory, int index, int x, int y) {
        this.inventory = inventory;
        this.index = index;
        this.x = x;
        this.y = y;
    }

    /** hasStack */
    public boolean method_7681() {
        return !method_7677().method_7960();
    }

    /** getStack */
    public class_1799 method_7677() {
        return inventory.method_5438(index);
    }

    /** setStackNoCallbacks */
    public void method_48931(class_1799 stack) {
        // Only stores the stack in the inventory, unlike Minecraft's Slot, whose version also
        // marks the slot dirty afterwards.
        inventory.method_5447(index, stack);
    }

    /** markDirty */
    public void method_7668() {
    }

    /** canInsert */
    public boolean method_7680(class_1799 stack) {
        return true;
    }
}
