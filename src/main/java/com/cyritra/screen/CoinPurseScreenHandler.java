/*
 * Wraps a coin purse's stored stacks in a new container of the given size and shows them as 3 or 9
 * coin-only slots. The player's 27 main-inventory slots and 9 hotbar slots are laid out below
 * them. Slot indices 0 to size-1 belong to the purse and every later index to the player, and
 * method_7601 uses that split to choose where a stack is sent. On close the container contents are
 * written back onto the purse stack, but only where field_9236 is false and only when both a purse
 * stack and a hand were supplied.
 */
package com.cyritra.screen;

import com.cyritra.item.CoinPurseItem;

import net.minecraft.class_1263;
import net.minecraft.class_1268;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2371;
import net.minecraft.class_3917;

/**
 * Screen handler for the Coin Purse UI
 * Manages the container of coins inside the purse
 */
public class CoinPurseScreenHandler extends class_1703 {
    /**
     * Container read and written by the purse slots. When built from stacks it is a new container,
     * so the purse item only sees changes through the write-back in method_7595.
     */
    private final class_1263 inventory;
    /**
     * Number of purse slots. 3 selects the single-row layout and screen type, and any other value
     * selects the 3x3 grid. It is also the first player index in method_7601.
     */
    private final int size;
    private final boolean isLarge;
    private final class_1799 purseStack;
    private final class_1268 hand;

    public CoinPurseScreenHandler(int syncId, class_1661 playerInventory, class_2371<class_1799> stacks, int size, boolean isLarge, class_1799 purseStack, class_1268 hand) {
        this(syncId, playerInventory, createInventory(stacks, size), size, isLarge, purseStack, hand);
    }

    public CoinPurseScreenHandler(int syncId, class_1661 playerInventory, class_1263 inventory, int size, boolean isLarge, class_1799 purseStack, class_1268 hand) {
        // The screen type depends on size alone: 3 gives field_17328 and any other size gives
        // field_18664.
        super(size == 3 ? class_3917.field_17328 : class_3917.field_18664, syncId);
        this.inventory = inventory;
        this.size = size;
        this.isLarge = isLarge;
        this.purseStack = purseStack;
        this.hand = hand;

        method_17359(inventory, size);
        inventory.method_5435(playerInventory.field_7546);

        // Add coin purse slots
        if (size == 3) {
            // Small purse - 3 slots in a row
            for (int i = 0; i < 3; i++) {
                this.method_7621(new CoinPurseSlot(inventory, i, 62 + i * 18, 20));
            }
        } else {
            // Large purse - 3x3 grid
            for (int row = 0; row < 3; row++) {
                for (int col = 0; col < 3; col++) {
                    // Container index is col + row * 3, so row 1, col 2 is index 5, drawn at (62 +
                    // 36, 17 + 18) = (98, 35).
                    this.method_7621(new CoinPurseSlot(inventory, col + row * 3, 62 + col * 18, 17 + row * 18));
                }
            }
        }

        // Add player inventory slots
        int yOffset = size == 3 ? 58 : 89;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Player indices run from 9 to 35 here, so row 2, col 8 is 8 + 18 + 9 = 35. The
                // grid starts at y 58 under the single row or at y 89 under the grid.
                this.method_7621(new class_1735(playerInventory, col + row * 9 + 9, 8 + col * 18, yOffset + row * 18));
            }
        }

        // Add player hotbar
        for (int col = 0; col < 9; col++) {
            // The hotbar uses player indices 0 to 8 and sits 58 pixels below the grid's first row,
            // for example at y 116 for the small purse.
            this.method_7621(new class_1735(playerInventory, col, 8 + col * 18, yOffset + 58));
        }
    }

    /**
     * Places at most size entries from stacks into a container of exactly size slots. Extra
     * entries are ignored, and slots with no entry keep their initial contents.
     */
    private static class_1263 createInventory(class_2371<class_1799> stacks, int size) {
        class_1277 inv = new class_1277(size);
        for (int i = 0; i < stacks.size() && i < size; i++) {
            inv.method_5447(i, stacks.get(i));
        }
        return inv;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return inventory.method_5443(player);
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        class_1799 newStack = class_1799.field_8037;
        class_1735 slot = this.field_7761.get(index);

        if (slot.method_7681()) {
            class_1799 originalStack = slot.method_7677();
            newStack = originalStack.method_7972();

            // Indices below size are purse slots, so their stack is offered to the player range
            // size to end. Any other slot's stack is offered to purse range 0 to size-1.
            if (index < this.size) {
                // Moving from purse to player inventory
                if (!this.method_7616(originalStack, this.size, this.field_7761.size(), true)) {
                    return class_1799.field_8037;
                }
            } else {
                // Moving from player to purse - only allow coins
                if (!this.method_7616(originalStack, 0, this.size, false)) {
                    return class_1799.field_8037;
                }
            }

            if (originalStack.method_7960()) {
                slot.method_48931(class_1799.field_8037);
            } else {
                slot.method_7668();
            }
        }

        return newStack;
    }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);

        // No save happens when the player's world has field_9236 set, or when the handler was
        // opened without a purse stack or hand.
        if (!player.method_37908().field_9236 && purseStack != null && hand != null) {
            // Save inventory back to purse item
            class_2371<class_1799> savedInventory = class_2371.method_10213(size, class_1799.field_8037);
            for (int i = 0; i < size && i < inventory.method_5439(); i++) {
                savedInventory.set(i, inventory.method_5438(i).method_7972());
            }

            // This cast requires purseStack's item to be a CoinPurseItem; any other item throws
            // ClassCastException here.
            CoinPurseItem purseItem = (CoinPurseItem) purseStack.method_7909();
            purseItem.setInventory(purseStack, savedInventory);
        }

        this.inventory.method_5432(player);
    }

    // Custom slot that only allows coins
    private static class CoinPurseSlot extends class_1735 {
        public CoinPurseSlot(class_1263 inventory, int index, int x, int y) {
            super(inventory, index, x, y);
        }

        @Override
        public boolean method_7680(class_1799 stack) {
            return CoinPurseItem.isItemAllowed(stack);
        }
    }
}
