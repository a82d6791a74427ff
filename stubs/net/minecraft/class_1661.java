// Stand-in for the host: Minecraft's PlayerInventory, written from the mod's calls.
package net.minecraft;

/** 36 main slots (0-8 the hotbar), 4 armour and 1 offhand. */
public class class_1661 extends class_1277 {
    public static final int OFF_HAND_SLOT = 40;
    /** player */
    public final class_1657 field_7546;
    public int selectedSlot;

    public class_1661(class_1657 player) {
        super(41);
        this.field_7546 = player;
    }

    /** insertStack: tops up stacks it can combine with, then fills empty main slots, taking from the stack. */
    public boolean method_7394(class_1799 stack) {
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < 36 && !stack.method_7960(); i++) {
                class_1799 slot = method_5438(i);
                if (pass == 0 && !slot.method_7960() && class_1799.method_31577(slot, stack)) {
                    int move = Math.min(stack.method_7947(), slot.method_7914() - slot.method_7947());
                    slot.method_7933(Math.max(0, move));
                    stack.method_7934(Math.max(0, move));
                } else if (pass == 1 && slot.method_7960()) {
                    class_1799 placed = stack.method_7972();
                    placed.method_7939(Math.min(stack.method_7947(), stack.method_7914()));
                    method_5447(i, placed);
                    stack.method_7934(placed.method_7947());
                }
            }
        }
        return stack.method_7960();
    }

    /** offerOrDrop: inserts what fits; the rest drops at the player's feet. */
    public void method_7398(class_1799 stack) {
        if (!method_7394(stack)) {
            field_7546.method_37908().droppedItems.add(stack.method_7972());
            stack.method_7939(0);
        }
    }
}
