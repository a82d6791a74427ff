/*
 * Checks item use on Bob's first hotbar slot through the Shop fixture. A coin plays one sound
 * unless playSoundEffects is off. A coin purse opens a screen handler that accepts coins only,
 * moves whole stacks, and stores its contents in the purse item when it is closed.
 */
package com.cyritra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyritra.config.ModConfig;
import com.cyritra.item.CoinPurseItem;

import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1802;

import org.junit.jupiter.api.Test;

class ItemTest {
    @Test
    void usingACoinPlaysItsSoundUnlessSoundsAreOff() {
        Shop shop = new Shop();
        shop.bob.method_31548().method_5447(0, new class_1799(CyriTra.GOLD_COIN, 3));
        shop.host.useItem(shop.bob);
        assertEquals(1, shop.host.world.playedSounds.size());
        assertTrue(shop.host.world.playedSounds.get(0).endsWith("pitch 1.6"));

        // The flag is restored in finally because every test shares the one ModConfig instance.
        ModConfig.getInstance().playSoundEffects = false;
        try {
            shop.host.useItem(shop.bob);
        } finally {
            ModConfig.getInstance().playSoundEffects = true;
        }
        assertEquals(1, shop.host.world.playedSounds.size());
    }

    @Test
    void coinPurseHoldsCoinsOnlyMovesStacksAndSavesOnClose() {
        Shop shop = new Shop();
        class_1661 inventory = shop.bob.method_31548();
        inventory.method_5447(0, new class_1799(CyriTra.COIN_PURSE));
        inventory.method_5447(1, new class_1799(CyriTra.IRON_COIN, 5));
        inventory.method_5447(2, new class_1799(class_1802.DIAMOND, 1));
        shop.host.useItem(shop.bob);
        class_1703 purse = shop.bob.currentScreenHandler;
        // Purse slots come first (0-8), then Bob's main inventory (9-35) and hotbar (36-44), so
        // hotbar slot 1 is handler slot 37 and slot 2 is 38.
        assertEquals(9 + 36, purse.field_7761.size());
        assertEquals("Coin Purse", shop.bob.currentScreenTitle.getString());

        purse.clickSlot(37);   // picks up the iron coins from hotbar slot 1
        purse.clickSlot(0);    // and puts them in the purse
        purse.clickSlot(38);   // picks up the diamond
        purse.clickSlot(1);    // the purse refuses it
        assertTrue(purse.field_7761.get(1).method_7677().method_7960());
        purse.clickSlot(38);   // puts it back
        // Shift-clicking the diamond does not move it into the purse either.
        purse.method_7601(shop.bob, 38);
        assertEquals(class_1802.DIAMOND, inventory.method_5438(2).method_7909());

        purse.method_7601(shop.bob, 0);   // shift-click out: to the last free hotbar slot
        assertEquals(5, inventory.method_5438(8).method_7947());
        assertTrue(purse.field_7761.get(0).method_7677().method_7960());
        purse.method_7601(shop.bob, 44);  // and back in
        assertEquals(5, purse.field_7761.get(0).method_7677().method_7947());

        shop.host.closeHandler(shop.bob);
        // On close the five iron coins are stored in the purse item, a value of 50 copper, so one
        // iron coin counts as 10.
        assertEquals(50, CoinPurseItem.getTotalCopperValue(inventory.method_5438(0)));
        assertEquals(0, Shop.count(inventory, CyriTra.IRON_COIN));
    }
}
