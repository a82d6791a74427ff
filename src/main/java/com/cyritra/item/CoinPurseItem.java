/*
 * Implements a purse item that keeps its contents in the stack's own NBT, under the "Inventory"
 * key. Using the purse while world.field_9236 is false opens a CoinPurseScreenHandler built from a
 * getInventory read of that stack, and setInventory writes a list back. The static helpers decide
 * which stacks may go in, based on the allowItemsInCoinPurse flag, and sum the copper value of the
 * coins inside.
 */
package com.cyritra.item;

import com.cyritra.config.ModConfig;
import com.cyritra.screen.CoinPurseScreenHandler;

import net.minecraft.class_1262;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3908;
import net.minecraft.class_747;

public class CoinPurseItem extends class_1792 {
    /**
     * Slot count; getInventory always returns a list of exactly this length, filled with
     * class_1799.field_8037 before any saved entries are laid over it.
     */
    private final int inventorySize;
    private final boolean isLarge;

    public CoinPurseItem(class_1792.class_1793 settings, int inventorySize, boolean isLarge) {
        super(settings);
        this.inventorySize = inventorySize;
        this.isLarge = isLarge;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);

        if (!world.field_9236) {
            user.method_17355(createScreenHandlerFactory(stack, user, hand));
        }

        return class_1271.method_29237(stack, world.method_8608());
    }

    private class_3908 createScreenHandlerFactory(
            class_1799 stack, class_1657 player, class_1268 hand) {
        // getInventory(stack) is called inside the lambda, so the list is read from NBT when the
        // factory is invoked, not when it is built.
        return new class_747(
            (syncId, playerInventory, screenPlayer) ->
                new CoinPurseScreenHandler(
                    syncId,
                    playerInventory,
                    getInventory(stack),
                    inventorySize,
                    isLarge,
                    stack,
                    hand
                ),
            class_2561.method_43471("container.cyritra.coin_purse")
        );
    }

    public class_2371<class_1799> getInventory(class_1799 stack) {
        class_2371<class_1799> inventory = class_2371.method_10213(inventorySize, class_1799.field_8037);

        // A stack with no NBT, or NBT without an "Inventory" compound, yields the all-empty list
        // unchanged.
        if (stack.method_7985()) {
            class_2487 nbt = stack.method_7969();
            if (nbt.method_10545("Inventory")) {
                class_1262.method_5429(nbt.method_10562("Inventory"), inventory);
            }
        }

        return inventory;
    }

    public void setInventory(class_1799 stack, class_2371<class_1799> inventory) {
        // A fresh compound replaces the "Inventory" entry on each call, so nothing from the
        // previous save is merged with the new list.
        class_2487 nbt = stack.method_7948();
        class_2487 inventoryNbt = new class_2487();
        class_1262.method_5426(inventoryNbt, inventory);
        nbt.method_10566("Inventory", inventoryNbt);
    }

    public int getInventorySize() {
        return inventorySize;
    }

    public boolean isLarge() {
        return isLarge;
    }

    /**
     * Checks if an item is allowed in the coin purse.
     * If allowItemsInCoinPurse is true, all items are allowed.
     * If false, only coins are allowed.
     */
    public static boolean isItemAllowed(class_1799 stack) {
        if (!ModConfig.getInstance().allowItemsInCoinPurse) {
            // Only allow coins
            return stack.method_7909() instanceof CoinItem;
        }
        // Allow all items
        return true;
    }

    /**
     * Calculates the total copper value of all coins in the purse.
     */
    public static int getTotalCopperValue(class_1799 purseStack) {
        // Non-purse stacks give 0, and non-coin items inside a purse add nothing, so a purse
        // holding only other items also totals 0.
        if (!(purseStack.method_7909() instanceof CoinPurseItem)) {
            return 0;
        }

        CoinPurseItem purse = (CoinPurseItem) purseStack.method_7909();
        class_2371<class_1799> inventory = purse.getInventory(purseStack);
        int total = 0;

        for (class_1799 stack : inventory) {
            if (stack.method_7909() instanceof CoinItem) {
                CoinItem coin = (CoinItem) stack.method_7909();
                // Each coin slot adds value times count, e.g. 5 iron (10 each) plus 3 gold (100
                // each) gives 350.
                total += coin.getCopperValue() * stack.method_7947();
            }
        }

        return total;
    }
}
