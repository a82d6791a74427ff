/*
 * Exercises trade execution on a registered chest, both through the customer screen's buttons and
 * through ExecuteTradePayload sent by Shop.trade. It checks how coins and items move between Bob
 * and the chest, that refusals leave everything unchanged, and what the statistics, history and
 * daily log files record. An offer with buying true sells items to the customer, and one with
 * buying false takes them from him; the amounts below are traced from each offer's quantity and
 * its copper and iron costs. Config flags switched on are switched off again in finally, as the
 * ModConfig instance is shared.
 */
package com.cyritra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyritra.config.ModConfig;
import com.cyritra.item.CoinPurseItem;
import com.cyritra.util.TradeOffer;
import com.cyritra.util.TransactionLog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2371;
import net.minecraft.class_2595;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

class TradeTest {
    /**
     * Daily transaction logs, one JSON array per file, each file named by its date.
     */
    private static final Path LOGS = Path.of("config", "cyritra", "logs");

    @Test
    void buyAndSellOnTheCustomerScreenMoveCoinsAndItems() {
        // Offer 0 sells Bob 2 diamonds for 5 copper and 1 iron; offer 1 buys 1 diamond from him
        // for 3 copper.
        Shop shop = new Shop().open(Shop.diamonds(true, 2, 5, 1), Shop.diamonds(false, 1, 3, 0));
        class_2595 chest = shop.chestInventory();
        Shop.give(chest, class_1802.DIAMOND, 10);
        class_1661 bob = shop.bob.method_31548();
        class_1799 purse = new class_1799(CyriTra.COIN_PURSE);
        class_2371<class_1799> coins = CyriTra.COIN_PURSE.getInventory(purse);
        coins.set(0, new class_1799(CyriTra.IRON_COIN, 1));
        coins.set(1, new class_1799(CyriTra.COPPER_COIN, 4));
        // The purse holds 1 iron and 4 copper, a value of 14 copper, besides Bob's 3 loose copper.
        CyriTra.COIN_PURSE.setInventory(purse, coins);
        bob.method_5447(0, purse);
        class_1799 named = new class_1799(class_1802.DIAMOND);
        named.method_7948().method_10582("Name", "Heirloom");
        bob.method_5447(1, named);
        Shop.give(bob, CyriTra.COPPER_COIN, 3);

        shop.host.use(shop.bob, shop.sign, true);
        // Buy pays 5 copper and 1 iron. The 3 loose copper go first, then 2 copper and the iron
        // come from the purse, leaving 14 - 12 = 2. The chest receives exactly 5 copper and 1 iron
        // and gives up 2 of its 10 diamonds.
        shop.host.clickButton("Buy");
        assertEquals("Transaction complete!", Shop.last(shop.bob));
        assertEquals(3, Shop.count(bob, class_1802.DIAMOND));
        assertEquals(0, Shop.count(bob, CyriTra.COPPER_COIN));   // loose coins first,
        assertEquals(2, CoinPurseItem.getTotalCopperValue(purse)); // then the purse's
        assertEquals(8, Shop.count(chest, class_1802.DIAMOND));
        assertEquals(5, Shop.count(chest, CyriTra.COPPER_COIN));
        assertEquals(1, Shop.count(chest, CyriTra.IRON_COIN));

        // Sell takes one plain diamond, not the named one, and the 3 copper from the chest go into
        // the purse: 2 + 3 = 5.
        shop.host.clickButton("Sell");
        assertEquals(2, Shop.count(bob, class_1802.DIAMOND));
        assertEquals(1, named.method_7947());   // only stacks like the offer's are sold
        assertEquals(5, CoinPurseItem.getTotalCopperValue(purse));
        assertEquals(9, Shop.count(chest, class_1802.DIAMOND));
        assertEquals(2, Shop.count(chest, CyriTra.COPPER_COIN));
    }

    @Test
    void refusedTradesMoveNothing() {
        // Offer 0 sells 2 diamonds for 5 copper and offer 1 buys 1 for 3 copper. The chest starts
        // with 4 diamonds and no coins, Bob with 1 diamond.
        Shop shop = new Shop().open(Shop.diamonds(true, 2, 5, 0), Shop.diamonds(false, 1, 3, 0));
        class_2595 chest = shop.chestInventory();
        Shop.give(chest, class_1802.DIAMOND, 4);
        class_1661 bob = shop.bob.method_31548();
        Shop.give(bob, class_1802.DIAMOND, 1);

        shop.trade(shop.bob, 0, 1);
        assertEquals("You don't have enough coins!", Shop.last(shop.bob));
        Shop.give(bob, CyriTra.COPPER_COIN, 64);
        // The quantity argument multiplies the offer: 3 × 2 = 6 diamonds wanted against 4 in
        // stock.
        shop.trade(shop.bob, 0, 3);
        assertEquals("Not enough stock available! Only 4 available.", Shop.last(shop.bob));
        shop.trade(shop.bob, 1, 1);
        assertEquals("Chest doesn't have enough coins!", Shop.last(shop.bob));
        // Index 2 is past the two offers, and a negative quantity is refused the same way.
        shop.trade(shop.bob, 2, 1);
        assertEquals("Invalid trade!", Shop.last(shop.bob));
        shop.trade(shop.bob, 0, -1);
        assertEquals("Invalid trade!", Shop.last(shop.bob));

        Shop.give(chest, CyriTra.COPPER_COIN, 10);
        // With coins now in the chest, a MaxStock of 4 on offer 1 blocks the sale, as the chest
        // already holds 4 diamonds. The Frozen flag then blocks any trade.
        shop.editSaved(info -> info.method_10554("Trades", 10).method_10602(1).method_10569("MaxStock", 4));
        shop.trade(shop.bob, 1, 1);
        assertEquals("Shop inventory is full! Max stock: 4", Shop.last(shop.bob));
        shop.editSaved(info -> info.method_10556("Frozen", true));
        shop.trade(shop.bob, 0, 1);
        assertEquals("This shop is currently frozen!", Shop.last(shop.bob));

        // None of the refused trades moved anything.
        assertEquals(1, Shop.count(bob, class_1802.DIAMOND));
        assertEquals(64, Shop.count(bob, CyriTra.COPPER_COIN));
        assertEquals(4, Shop.count(chest, class_1802.DIAMOND));
        assertEquals(10, Shop.count(chest, CyriTra.COPPER_COIN));
    }

    @Test
    void fullInventoriesRefuseWhatTheShopCannotHoldAndDropWhatThePlayerCannot() {
        // Offer 0 buys 1 diamond for 1 iron, offer 1 sells 1 for 15 copper, and offer 2 sells 128
        // for 15 copper.
        Shop shop = new Shop().open(Shop.diamonds(false, 1, 0, 1), Shop.diamonds(true, 1, 15, 0), Shop.diamonds(true, 128, 15, 0));
        class_2595 chest = shop.chestInventory();
        while (chest.method_5438(25).method_7960()) Shop.give(chest, class_1802.DIAMOND, 64);
        Shop.give(chest, CyriTra.IRON_COIN, 64);
        class_1661 bob = shop.bob.method_31548();
        Shop.give(bob, CyriTra.COPPER_COIN, 31);
        while (bob.method_5438(35).method_7960()) Shop.give(bob, class_1802.DIAMOND, 64);

        // The chest has no room for the diamond Bob would sell, nor for the 15 copper he would
        // pay, so both trades are refused.
        shop.trade(shop.bob, 0, 1);
        assertEquals("Shop inventory is full!", Shop.last(shop.bob));
        shop.trade(shop.bob, 1, 1);
        assertEquals("Shop inventory is full!", Shop.last(shop.bob));
        assertEquals(List.of(31, 64 * 26, 64), List.of(Shop.count(bob, CyriTra.COPPER_COIN),
            Shop.count(chest, class_1802.DIAMOND), Shop.count(chest, CyriTra.IRON_COIN)));

        // Bob pays 15 copper for 128 diamonds. The chest empties two stacks and one freed slot
        // takes the coins, while the diamonds, with no room in Bob's inventory, are dropped.
        shop.trade(shop.bob, 2, 1);   // frees two slots: one takes the coins
        // The sold diamond fills the other freed slot. The 1 iron paid to Bob again has no room,
        // so it is dropped second.
        shop.trade(shop.bob, 0, 1);
        assertEquals("Transaction complete!", Shop.last(shop.bob));
        assertEquals(List.of(15, 63), List.of(Shop.count(chest, CyriTra.COPPER_COIN), Shop.count(chest, CyriTra.IRON_COIN)));
        List<class_1799> dropped = shop.host.world.droppedItems;
        assertEquals(List.of(class_1802.DIAMOND, 128, CyriTra.IRON_COIN, 1), List.of(dropped.get(0).method_7909(),
            dropped.get(0).method_7947(), dropped.get(1).method_7909(), dropped.get(1).method_7947()));
    }

    @Test
    void tradesAreRecordedInStatisticsHistoryAndTheDaysLog() throws Exception {
        Shop shop = new Shop().open(Shop.diamonds(true, 2, 5, 1), Shop.diamonds(false, 1, 3, 0));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Shop positions are distinct only within one JVM, so records at this x may already be in
        // today's file from an earlier run; only the growth is checked.
        long before = logged(shop, today);   // a run earlier today may have left some
        Shop.give(shop.chestInventory(), class_1802.DIAMOND, 10);
        Shop.give(shop.chestInventory(), CyriTra.COPPER_COIN, 10);
        Shop.give(shop.bob.method_31548(), CyriTra.COPPER_COIN, 20);
        Shop.give(shop.bob.method_31548(), CyriTra.IRON_COIN, 5);
        // Two buys of 2 diamonds at 5 copper + 1 iron each give revenue 2 × 15 = 30, with an iron
        // coin counting 10 copper. The one sale at 3 copper is the expense, for a net of 27.
        shop.trade(shop.bob, 0, 1);
        shop.trade(shop.bob, 0, 1);
        shop.trade(shop.bob, 1, 1);

        List<String> stats = List.of("§7Total Sales: §a2", "§7Total Purchases: §c1", "§7Revenue: §630 copper",
            "§7Expenses: §c3 copper", "§7Net Profit: §e27 copper", "§7Unique Customers: §b1", "§7Most Popular Item: §dDiamond");
        shop.host.run(shop.alice, "cyritra stats");
        assertTrue(shop.alice.chat.containsAll(stats), shop.alice.chat.toString());

        class_3222 moderator = shop.player("Mod", 2);
        shop.host.run(moderator, "cyritra history 1");
        assertTrue(moderator.chat.containsAll(List.of("§7Total transactions: §e3",
            "§aBought §fx2 Diamond §7for §60g §71i §c5c", "§cSold §fx1 Diamond §7for §60g §70i §c3c")), moderator.chat.toString());

        assertEquals(before + 3, logged(shop, today));

        shop.host.saveAndReload();
        shop.alice.chat.clear();
        shop.host.run(shop.alice, "cyritra stats");
        assertTrue(shop.alice.chat.containsAll(stats), shop.alice.chat.toString());

        // With the day's in-memory list emptied, the next trade still brings the file to before +
        // 4 records, so the file's earlier entries are kept.
        TransactionLog.getTransactionsForDate(today).clear();   // as a server restart leaves it
        shop.trade(shop.bob, 0, 1);
        assertEquals(before + 4, logged(shop, today));
    }

    /** The shop's records in the day's log file. */
    private static long logged(Shop shop, String day) throws Exception {
        Path file = LOGS.resolve(day + ".json");
        long logged = 0;
        // A missing file counts as none; records are matched on the x of their shop location.
        for (JsonElement t : Files.exists(file) ? JsonParser.parseString(Files.readString(file)).getAsJsonArray() : new JsonArray()) {
            if (t.getAsJsonObject().getAsJsonObject("shopLocation").get("x").getAsInt() == shop.chest.getX()) logged++;
        }
        return logged;
    }

    @Test
    void theRateLimitRefusesASecondTradeWithinTheInterval() {
        Shop shop = new Shop().open(Shop.diamonds(true, 1, 1, 0));
        Shop.give(shop.chestInventory(), class_1802.DIAMOND, 5);
        Shop.give(shop.bob.method_31548(), CyriTra.COPPER_COIN, 5);
        ModConfig.getInstance().enableRateLimiting = true;
        try {
            shop.trade(shop.bob, 0, 1);
            assertEquals("Transaction complete!", Shop.last(shop.bob));
            // The immediate second trade is refused, so Bob ends up holding only one diamond.
            shop.trade(shop.bob, 0, 1);
            assertEquals("You are trading too fast! Please wait a moment.", Shop.last(shop.bob));
        } finally {
            ModConfig.getInstance().enableRateLimiting = false;
        }
        assertEquals(1, Shop.count(shop.bob.method_31548(), class_1802.DIAMOND));
    }

    @Test
    void worldSaveAndReloadKeepTheTradeChests() {
        TradeOffer offer = Shop.diamonds(true, 2, 5, 1);
        // A secondary gold cost of 1 must survive the save and reload along with the other fields.
        offer.setSecondaryGoldCost(1);
        Shop shop = new Shop().open(offer);
        class_3222 moderator = shop.player("Mod", 2);
        shop.host.run(moderator, "cyritra verify");
        shop.host.run(moderator, "cyritra creative");
        shop.host.run(shop.alice, "cyritra addowner Bob");

        // Owners, name, both moderator flags and every offer field must come back from the saved
        // data.
        shop.host.saveAndReload();
        assertEquals(Set.of("Alice", "Bob"), shop.info().getOwners());
        assertEquals("Diamonds", shop.info().getShopName());
        assertTrue(shop.info().isVerified() && shop.info().isCreative());
        TradeOffer loaded = shop.info().getTrades().get(0);
        assertEquals(List.of(class_1802.DIAMOND, 5, 1, 0, true, 2, 1), List.of(loaded.getItemStack().method_7909(),
            loaded.getCopperCost(), loaded.getIronCost(), loaded.getGoldCost(), loaded.isBuying(), loaded.getQuantity(),
            loaded.getSecondaryGoldCost()));
    }

    @Test
    void serverStartDeletesLogsOlderThanMaxLogDays() throws Exception {
        Files.createDirectories(LOGS);
        Path old = LOGS.resolve("2000-01-01.json");
        // A file for the day before, 86_400_000 ms (one day) back, is within the default
        // maxLogDays of 30, unlike the far-past file. It is only written when missing, so a real
        // log is not overwritten.
        Path recent = LOGS.resolve(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86_400_000L)) + ".json");
        Files.writeString(old, "[]");
        if (!Files.exists(recent)) Files.writeString(recent, "[]");
        // Constructing a Shop starts the server, which runs the cleanup.
        new Shop();
        assertFalse(Files.exists(old));
        assertTrue(Files.exists(recent));
    }
}
