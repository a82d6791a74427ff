// Stand-in for the host: Minecraft's ScreenHandler, written from the mod's calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1703 {
    /** slots */
    public final List<class_1735> field_7761 = new ArrayList<>();
    public final class_3917 type;
    public final int syncId;
    private class_1799 cursorStack = class_1799.field_8037;

    protected class_1703(class_3917 type, int syncId) {
        this.type = type;
        this.syncId = syncId;
    }

    /** addSlot */
    protected class_1735 method_7621(class_1735 slot) {
        field_7761.add(slot);
        return slot;
    }

    /** checkSize */
    protected static void method_17359(class_1263 inventory, int expectedSize) {
        if (inventory.method_5439() < expectedSize) {
            throw new IllegalArgumentException("Container size " + inventory.method_5439() + " is smaller than expected " + expectedSize);
        }
    }

    /**
     * insertItem: merges into stacks it can combine with, then places into the first empty slot that
     * accepts it, within [start, end). True if anything moved.
     */
    protected boolean method_7616(class_1799 stack, int start, int end, boolean fromLast) {
        boolean moved = false;
        for (int pass = 0; pass < 2; pass++) {
            for (int n = 0; n < end - start && !stack.method_7960(); n++) {
                class_1735 slot = field_7761.get(fromLast ? end - 1 - n : start + n);
                class_1799 target = slot.method_7677();
                if (pass == 0 && !target.method_7960() && class_1799.method_31577(stack, target)) {
                    int move = Math.min(stack.method_7947(), target.method_7914() - target.method_7947());
                    if (move > 0) {
                        target.method_7933(move);
                        stack.method_7934(move);
                        slot.method_7668();
                        moved = true;
                    }
                } else if (pass == 1 && target.method_7960() && slot.method_7680(stack)) {
                    class_1799 placed = stack.method_7972();
                    placed.method_7939(Math.min(stack.method_7947(), stack.method_7914()));
                    stack.method_7934(placed.method_7947());
                    slot.method_48931(placed);
                    slot.method_7668();
                    moved = true;
                }
            }
        }
        return moved;
    }

    /** canUse */
    public abstract boolean method_7597(class_1657 player);

    /** quickMove */
    public abstract class_1799 method_7601(class_1657 player, int index);

    /** onClosed: a stack still held on the cursor goes back to the player. */
    public void method_7595(class_1657 player) {
        if (!cursorStack.method_7960()) {
            player.method_31548().method_7394(cursorStack);
            cursorStack = class_1799.field_8037;
        }
    }

    /** A left click on a slot: picks its stack up, or puts the held stack down where the slot accepts it. */
    public void clickSlot(int index) {
        class_1735 slot = field_7761.get(index);
        class_1799 inSlot = slot.method_7677();
        if (cursorStack.method_7960()) {
            cursorStack = inSlot;
            slot.method_48931(class_1799.field_8037);
        } else if (slot.method_7680(cursorStack)) {
            if (!inSlot.method_7960() && class_1799.method_31577(inSlot, cursorStack)) {
                int move = Math.min(cursorStack.method_7947(), inSlot.method_7914() - inSlot.method_7947());
                inSlot.method_7933(move);
                cursorStack.method_7934(move);
            } else {
                slot.method_48931(cursorStack);
                cursorStack = inSlot;
            }
        }
        slot.method_7668();
    }
}
