/*
 * Drives a fresh Shop fixture (a chest with a "[Trade]" sign naming Alice, plus Alice and Bob)
 * through block use, sign placing and editing, block breaking and setup-screen input. Each test
 * then checks the result the call returns, which screen opens, the last chat line, and the owners
 * and trades recorded for the chest. Use calls pass a flag as their last argument: with it set,
 * owners get the setup screen and others the customer screen. Tests that change a ModConfig flag
 * restore it in finally, since getInstance hands every test in the JVM the same object.
 */
package com.cyritra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyritra.client.screen.TradeChestCustomerScreen;
import com.cyritra.client.screen.TradeChestSetupScreen;
import com.cyritra.config.ModConfig;
import com.cyritra.network.payload.SaveTradeSetupPayload;

import java.util.List;
import java.util.Set;

import net.minecraft.class_1269;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_342;

import org.junit.jupiter.api.Test;

class BlockTest {
    @Test
    void tradeChestAccessGoesByOwnershipAndAdminSetting() {
        // Registers the chest for Alice with one offer: buying true, quantity 1, price 1 copper.
        Shop shop = new Shop().open(Shop.diamonds(true, 1, 1, 0));
        class_3222 op = shop.player("Op", 2);

        // Without the flag, Bob, who is not an owner, gets a different result from the owner's and
        // a message pointing him to shift-use.
        assertEquals(class_1269.field_5814, shop.host.use(shop.bob, shop.chest, false));
        assertEquals("§cThis chest belongs to another player. Shift+right-click to view the trade screen.", Shop.last(shop.bob));
        assertEquals(class_1269.field_5811, shop.host.use(shop.alice, shop.chest, false));
        // A player with op level 2 gets the owner's result while adminCanAccessAllChests keeps its
        // default of true.
        assertEquals(class_1269.field_5811, shop.host.use(op, shop.chest, false));

        shop.host.use(shop.alice, shop.chest, true);
        assertInstanceOf(TradeChestSetupScreen.class, shop.host.screen());
        shop.host.use(shop.bob, shop.chest, true);
        assertInstanceOf(TradeChestCustomerScreen.class, shop.host.screen());
        shop.host.use(op, shop.chest, true);
        assertInstanceOf(TradeChestSetupScreen.class, shop.host.screen());

        // With the setting off, the same op is handled like Bob: the customer screen with the
        // flag, a refusal without it.
        ModConfig.getInstance().adminCanAccessAllChests = false;
        try {
            shop.host.use(op, shop.chest, true);
            assertInstanceOf(TradeChestCustomerScreen.class, shop.host.screen());
            assertEquals(class_1269.field_5814, shop.host.use(op, shop.chest, false));
        } finally {
            ModConfig.getInstance().adminCanAccessAllChests = true;
        }
    }

    @Test
    void aTradeSignRecordsItsOwnersOnAChestWithNone() {
        Shop shop = new Shop();
        shop.alice.method_31548().method_5447(0, new class_1799(class_1802.DIAMOND, 4));
        // The chest is not registered yet, so using the sign records the names on it, here Alice,
        // as owners and opens setup.
        shop.host.use(shop.alice, shop.sign, true);
        assertInstanceOf(TradeChestSetupScreen.class, shop.host.screen());
        assertEquals(Set.of("Alice"), shop.info().getOwners());

        shop.host.click(shop.host.screen().field_22789 - 120 + 8, 90 + 8);  // her diamonds, in the inventory panel
        shop.host.click(44, 123);                                            // Trade 1's item slot
        shop.host.clickButton("Save");
        assertEquals("Trade setup saved! (1 trades)", Shop.last(shop.alice));

        // Once setup is saved the chest has an owner, so Bob's plain use is refused.
        assertEquals(class_1269.field_5814, shop.host.use(shop.bob, shop.chest, false));
        shop.host.use(shop.bob, shop.sign, true);
        assertInstanceOf(TradeChestCustomerScreen.class, shop.host.screen());
        // The one trade saved from setup shows as SELL with amount 1, the text the customer screen
        // uses for an offer whose buying flag is false.
        assertTrue(shop.host.screenText().contains("Type: SELL | Amount: 1"));

        // A chest with recorded owners stays governed by them
        shop.host.placeSign(shop.chest.method_10067(), "[Trade]", "Bob");
        // A second sign naming Bob next to the chest does not add him: he gets the customer
        // screen, and the owners stay Alice.
        shop.host.use(shop.bob, shop.chest.method_10067(), true);
        assertInstanceOf(TradeChestCustomerScreen.class, shop.host.screen());
        assertEquals(Set.of("Alice"), shop.info().getOwners());
    }

    @Test
    void aTradeSignWithoutAChestSaysSo() {
        Shop shop = new Shop();
        // Three steps of the same offset from the chest, a spot with no chest for the new sign to
        // attach to.
        class_2338 lone = shop.chest.method_10084().method_10084().method_10084();
        shop.host.placeSign(lone, "[Trade]", "Bob");
        assertEquals(class_1269.field_5814, shop.host.use(shop.bob, lone, true));
        assertEquals("§cNo chest found attached to this trade sign!", Shop.last(shop.bob));
        assertNull(shop.host.screen());
    }

    @Test
    void onlyTheOwnersNamedOnATradeSignCanEditOrBreakIt() {
        Shop shop = new Shop();
        // Bob's edit would put his own name on Alice's sign, so it is refused. After Alice makes
        // the same edit the sign names Bob too, and his break succeeds.
        assertFalse(shop.host.editSign(shop.bob, shop.sign, "[Trade]", "Alice", "Bob"));
        assertFalse(shop.host.breakBlock(shop.bob, shop.sign));
        assertEquals("§cYou cannot break this trade sign! Only the sign owner can.", Shop.last(shop.bob));
        assertTrue(shop.host.editSign(shop.alice, shop.sign, "[Trade]", "Alice", "Bob"));
        assertTrue(shop.host.breakBlock(shop.bob, shop.sign));
    }

    @Test
    void onlyOwnersBreakATradeChestWhichClearsItsData() {
        Shop shop = new Shop().open(Shop.diamonds(true, 1, 1, 0));
        assertFalse(shop.host.breakBlock(shop.bob, shop.chest));
        assertEquals("§cYou cannot break this trade chest! Only the chest owner can.", Shop.last(shop.bob));
        assertEquals(Set.of("Alice"), shop.info().getOwners());
        // Only the owner's break goes through, and it empties both the owners and the trades kept
        // for the chest.
        assertTrue(shop.host.breakBlock(shop.alice, shop.chest));
        assertEquals("§7Trade chest data cleared.", Shop.last(shop.alice));
        assertTrue(shop.info().getOwners().isEmpty() && shop.info().getTrades().isEmpty());
    }

    @Test
    void theSetupScreenSavesTypedPricesAndNonOwnersAreRefused() {
        Shop shop = new Shop();
        // Registering by command first means the sign use below opens setup for a chest that
        // already has Alice as owner.
        shop.host.run(shop.alice, "cyritra tradechest");
        Shop.give(shop.alice.method_31548(), class_1802.DIAMOND, 7);
        shop.host.use(shop.alice, shop.sign, true);
        shop.host.click(shop.host.screen().field_22789 - 120 + 8, 90 + 8);
        shop.host.click(44, 123);
        // Going by the assertions below, field 1 holds the copper cost, field 3 the gold cost,
        // field 4 the quantity and field 0 the shop name. Backspace removes the field's last
        // character so the typed digits are not appended to it.
        shop.host.clickField(1);
        shop.host.key(class_342.KEY_BACKSPACE);
        shop.host.type("12");
        shop.host.clickField(3);
        shop.host.type("x3");   // a letter is refused
        shop.host.clickField(4);
        shop.host.key(class_342.KEY_BACKSPACE);
        shop.host.type("4");
        // The SELL button flips the offer, which is why isBuying() reads true below.
        shop.host.clickButton("SELL");
        shop.host.clickField(0);
        shop.host.type("Gems");
        shop.host.clickButton("Save");

        assertEquals("Gems", shop.info().getShopName());
        var trade = shop.info().getTrades().get(0);
        assertEquals(class_1802.DIAMOND, trade.getItemStack().method_7909());
        assertEquals(12, trade.getCopperCost());
        assertEquals(3, trade.getGoldCost());
        assertEquals(4, trade.getQuantity());
        assertTrue(trade.isBuying());

        // A save sent directly by Bob, who does not own the chest, is refused and leaves the name
        // unchanged.
        shop.send(shop.bob, new SaveTradeSetupPayload(shop.chest, List.of(), "Mine"));
        assertEquals("You don't own this trade chest!", Shop.last(shop.bob));
        assertEquals("Gems", shop.info().getShopName());
    }
}
