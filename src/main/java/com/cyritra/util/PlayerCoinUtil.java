/*
 * Counts, adds and removes coins or matching items in chest and player inventories. Each method
 * walks slots in index order and changes the stored stacks directly. The player variants also
 * reach into every CoinPurseItem found: removal drains loose coins before purses, addition fills
 * purses before loose slots, and each purse they reach is written back with setInventory. A false
 * result from a remove method still leaves whatever it found removed.
 */
package com.cyritra.util;

import com.cyritra.item.CoinPurseItem;
import com.cyritra.item.CoinType;

import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2371;
import net.minecraft.class_2595;

public class PlayerCoinUtil {

    /**
     * Adds up the counts of every slot whose stack method_31577 pairs with match.
     */
    public static int countItems(class_2595 chest, class_1799 match) {
        int count = 0;
        for (int i = 0; i < chest.method_5439(); i++) {
            class_1799 stack = chest.method_5438(i);
            if (class_1799.method_31577(stack, match)) count += stack.method_7947();
        }
        return count;
    }

    /**
     * Matches on the item alone, so coin stacks that differ only in other stack data are all
     * counted.
     */
    public static int countCoins(class_2595 chest, CoinType type) {
        int count = 0;
        for (int i = 0; i < chest.method_5439(); i++) {
            class_1799 stack = chest.method_5438(i);
            if (stack.method_7909() == type.getItem()) count += stack.method_7947();
        }
        return count;
    }

    /**
     * Works in two passes. The first tops up existing stacks of this coin that are below
     * method_7914; the second fills empty slots with new stacks of at most method_7882 each. If
     * the limit is 64, adding 100 with one stack at 60 puts 4 on that stack, then creates stacks
     * of 64 and 32. Any amount left after both passes is placed nowhere and no result reports it.
     */
    public static void addCoinsToInventory(class_2595 chest, CoinType type, int amount) {
        int remaining = amount;

        // Fill existing stacks
        for (int i = 0; i < chest.method_5439() && remaining > 0; i++) {
            class_1799 stack = chest.method_5438(i);
            if (stack.method_7909() == type.getItem() && stack.method_7947() < stack.method_7914()) {
                int add = Math.min(remaining, stack.method_7914() - stack.method_7947());
                stack.method_7933(add);
                remaining -= add;
            }
        }

        // Add to empty slots
        for (int i = 0; i < chest.method_5439() && remaining > 0; i++) {
            class_1799 stack = chest.method_5438(i);
            if (stack.method_7960()) {
                int add = Math.min(remaining, type.getItem().method_7882());
                chest.method_5447(i, new class_1799(type.getItem(), add));
                remaining -= add;
            }
        }
    }

    /**
     * Takes from matching slots in index order until amount is used up. It returns false if the
     * chest held fewer, after removing all it did find; an amount of 0 returns true without
     * touching anything.
     */
    public static boolean removeCoins(class_2595 chest, CoinType type, int amount) {
        int remaining = amount;
        for (int i = 0; i < chest.method_5439() && remaining > 0; i++) {
            class_1799 stack = chest.method_5438(i);
            if (stack.method_7909() == type.getItem()) {
                int remove = Math.min(stack.method_7947(), remaining);
                stack.method_7934(remove);
                remaining -= remove;
            }
        }
        return remaining == 0;
    }

    public static boolean removeItems(class_2595 chest, class_1799 item, int count) {
        int remaining = count;
        for (int i = 0; i < chest.method_5439() && remaining > 0; i++) {
            class_1799 stack = chest.method_5438(i);
            if (class_1799.method_31577(stack, item)) {
                int remove = Math.min(stack.method_7947(), remaining);
                stack.method_7934(remove);
                remaining -= remove;
            }
        }
        return remaining == 0;
    }

    // === COIN PURSE UTILITY METHODS ===

    /**
     * Removes coins from player inventory including coin purses
     */
    public static boolean removeCoinsFromPlayer(class_1661 inv, CoinType type, int amount) {
        // Loose stacks are drained first, so purse coins are only used when the inventory alone
        // falls short. For example, 30 needed with 20 loose and 15 in a purse leaves 0 loose and 5
        // in the purse.
        int remaining = amount;
        
        // First check regular player inventory
        for (int i = 0; i < inv.method_5439() && remaining > 0; i++) {
            class_1799 stack = inv.method_5438(i);
            if (stack.method_7909() == type.getItem()) {
                int remove = Math.min(stack.method_7947(), remaining);
                stack.method_7934(remove);
                remaining -= remove;
            }
        }
        
        // Then check coin purses
        for (int i = 0; i < inv.method_5439() && remaining > 0; i++) {
            class_1799 stack = inv.method_5438(i);
            // The list from getInventory is changed in place and then stored back with
            // setInventory. This write-back happens for every purse reached, even one holding none
            // of this coin.
            if (stack.method_7909() instanceof CoinPurseItem purse) {
                class_2371<class_1799> purseInv = purse.getInventory(stack);
                
                for (int j = 0; j < purseInv.size() && remaining > 0; j++) {
                    class_1799 coinStack = purseInv.get(j);
                    if (coinStack.method_7909() == type.getItem()) {
                        int remove = Math.min(coinStack.method_7947(), remaining);
                        coinStack.method_7934(remove);
                        remaining -= remove;
                    }
                }
                purse.setInventory(stack, purseInv);
            }
        }
        
        return remaining == 0;
    }

    /**
     * Counts coins in player inventory including coin purses
     */
    public static int countCoinsInPlayer(class_1661 inv, CoinType type) {
        int count = 0;
        
        // Count in regular inventory
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 stack = inv.method_5438(i);
            if (stack.method_7909() == type.getItem()) {
                count += stack.method_7947();
            }
            
            // Count in coin purses
            if (stack.method_7909() instanceof CoinPurseItem purse) {
                // Each purse's stored list is scanned in the same pass as its slot. The list is
                // not searched for further purses inside it.
                class_2371<class_1799> purseInv = purse.getInventory(stack);
                for (class_1799 coinStack : purseInv) {
                    if (coinStack.method_7909() == type.getItem()) {
                        count += coinStack.method_7947();
                    }
                }
            }
        }
        
        return count;
    }

    /**
     * Adds coins to player inventory, preferring coin purses
     */
    public static void addCoinsToPlayer(class_1661 inv, CoinType type, int amount) {
        // Purses are filled in inventory order, and within a purse in slot order. The first slot
        // that is empty or a non-full stack of this coin is used, so an empty slot 0 is filled
        // before a partial stack in slot 1. Only the leftover goes to the player's own slots.
        int remaining = amount;
        
        // First try to add to coin purses
        for (int i = 0; i < inv.method_5439() && remaining > 0; i++) {
            class_1799 stack = inv.method_5438(i);
            if (stack.method_7909() instanceof CoinPurseItem purse) {
                class_2371<class_1799> purseInv = purse.getInventory(stack);
                
                for (int j = 0; j < purseInv.size() && remaining > 0; j++) {
                    class_1799 coinStack = purseInv.get(j);
                    if (coinStack.method_7960() || (coinStack.method_7909() == type.getItem() && coinStack.method_7947() < coinStack.method_7914())) {
                        // Room is method_7882 for an empty slot; otherwise it is method_7914 minus
                        // the current count. With 50 to add into a stack of 40 and a max of 64, 24
                        // are added and 26 carry on.
                        int add = Math.min(remaining, coinStack.method_7960() ? type.getItem().method_7882() : coinStack.method_7914() - coinStack.method_7947());
                        if (coinStack.method_7960()) {
                            purseInv.set(j, new class_1799(type.getItem(), add));
                        } else {
                            coinStack.method_7933(add);
                        }
                        remaining -= add;
                    }
                }
                purse.setInventory(stack, purseInv);
            }
        }
        
        // Add remaining to regular inventory
        while (remaining > 0) {
            // The remainder goes to method_7398 in chunks no larger than the item's max count;
            // what does not fit is dropped at the player's feet.
            int add = Math.min(remaining, type.getItem().method_7882());
            inv.method_7398(new class_1799(type.getItem(), add));
            remaining -= add;
        }
    }
}
