/*
 * Runs /cyritra subcommands through the Shop fixture's host, as a player or from the console, and
 * checks the return value, the last chat line and the chest data recorded in TradeChestData.
 * Permission follows the op level given when a player is added: 0 for Alice, Bob and Carol, 2 for
 * moderators and 3 for admins. Several tests start from open(), which registers the chest for
 * Alice and saves a trade list named Diamonds.
 */
package com.cyritra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

class CommandTest {
    @Test
    void tradechestRegistersTheLookedAtChestOnce() {
        Shop shop = new Shop();
        // From the console the command stops with a message, which is collected in host.console.
        shop.host.runConsole("cyritra tradechest");
        assertEquals(List.of("§cYou must be a player to use this command"), shop.host.console);
        shop.alice.lookingAt = null;
        // With nothing looked at the command returns 0. Once Alice looks at the chest it returns 1
        // and records her as the sole owner.
        assertEquals(0, shop.host.run(shop.alice, "cyritra tradechest"));
        assertEquals("§cYou must be looking at a chest", Shop.last(shop.alice));

        shop.alice.lookingAt = shop.chest;
        assertEquals(1, shop.host.run(shop.alice, "cyritra tradechest"));
        assertEquals(Set.of("Alice"), shop.info().getOwners());
        // A second registration of the same chest is refused and leaves the owners as they were.
        assertEquals(0, shop.host.run(shop.bob, "cyritra tradechest"));
        assertTrue(Shop.last(shop.bob).startsWith("§cThis chest is already a trade chest!"));
        assertEquals(Set.of("Alice"), shop.info().getOwners());
    }

    @Test
    void ownersAddAndRemoveCoOwnersButNotTheLast() {
        Shop shop = new Shop().open();
        class_3222 carol = shop.player("Carol", 0);
        // Carol is not an owner, so even adding herself is refused.
        shop.host.run(carol, "cyritra addowner Carol");
        assertEquals("§cYou are not an owner of this chest", Shop.last(carol));

        shop.host.run(shop.alice, "cyritra addowner Bob");
        assertEquals(Set.of("Alice", "Bob"), shop.info().getOwners());
        // Bob, once added, counts as a full owner and can remove Alice. Removing himself as the
        // sole remaining owner is refused.
        shop.host.run(shop.bob, "cyritra removeowner Alice");
        assertEquals("§aRemoved Alice as an owner of this trade chest", Shop.last(shop.bob));
        shop.host.run(shop.bob, "cyritra removeowner Bob");
        assertEquals("§cCannot remove the last owner of a chest", Shop.last(shop.bob));
        assertEquals(Set.of("Bob"), shop.info().getOwners());
    }

    @Test
    void onlyOwnersRename() {
        Shop shop = new Shop().open();
        // All words after rename become the name, spaces included.
        shop.host.run(shop.alice, "cyritra rename The Gem Shop");
        assertEquals("§aShop renamed to: §eThe Gem Shop", Shop.last(shop.alice));
        shop.host.run(shop.bob, "cyritra rename Mine");
        assertEquals("§cYou don't own this shop", Shop.last(shop.bob));
        assertEquals("The Gem Shop", shop.info().getShopName());
    }

    @Test
    void restockFillsAStockLimitedBuyOfferFromTheInventory() {
        Shop shop = new Shop().open(Shop.diamonds(true, 1, 1, 0), Shop.diamonds(false, 1, 1, 0));
        // Offer 0 buys 1 diamond for 1 copper. The edit sets its MaxStock to 10 in the saved data
        // before the world is loaded back.
        shop.editSaved(info -> info.method_10554("Trades", 10).method_10602(0).method_10569("MaxStock", 10));
        class_1799 named = new class_1799(class_1802.DIAMOND, 5);
        named.method_7948().method_10582("Name", "Heirloom");
        shop.alice.method_31548().method_5447(0, named);
        // Alice now holds 5 named diamonds in slot 0 and 15 plain ones in the next empty slot.
        Shop.give(shop.alice.method_31548(), class_1802.DIAMOND, 15);

        shop.host.run(shop.alice, "cyritra restock");
        // Restock stops at the max stock of 10 and takes only plain diamonds: 15 - 10 leaves 5
        // plain beside the 5 named, which makes the 10 counted.
        assertEquals("§aRestocked 10 items", Shop.last(shop.alice));
        assertEquals(10, Shop.count(shop.alice.method_31548(), class_1802.DIAMOND));
        assertEquals(5, named.method_7947());   // stacks unlike the offer's stay
        assertEquals(10, shop.info().getTrades().get(0).getCurrentStock());
        shop.host.run(shop.bob, "cyritra restock");
        assertEquals("§cYou don't own this shop", Shop.last(shop.bob));
    }

    @Test
    void moderatorsVerifyAndMakeShopsCreativeWhichTradeWithoutStockOrCoins() {
        // Offer 0 sells Bob 2 diamonds for 3 copper, and offer 1 pays him 4 copper for 1 diamond.
        // Alice, at op level 0, can set neither flag.
        Shop shop = new Shop().open(Shop.diamonds(true, 2, 3, 0), Shop.diamonds(false, 1, 4, 0));
        class_3222 moderator = shop.player("Mod", 2);
        shop.host.run(shop.alice, "cyritra verify");
        shop.host.run(shop.alice, "cyritra creative");
        assertFalse(shop.info().isVerified() || shop.info().isCreative());

        shop.host.run(moderator, "cyritra verify");
        assertEquals("§a✓ Shop verified!", Shop.last(moderator));
        shop.host.run(moderator, "cyritra creative");
        assertEquals("§aEnabled creative mode for this shop", Shop.last(moderator));
        assertTrue(shop.info().isVerified() && shop.info().isCreative());

        Shop.give(shop.bob.method_31548(), CyriTra.COPPER_COIN, 3);
        // The chest holds neither diamonds nor coins, yet both trades go through. Bob ends with 2
        // - 1 = 1 diamond and 3 - 3 + 4 = 4 copper, and the 3 copper he paid never reach the
        // chest.
        shop.trade(shop.bob, 0, 1);
        shop.trade(shop.bob, 1, 1);
        assertEquals(1, Shop.count(shop.bob.method_31548(), class_1802.DIAMOND));
        assertEquals(4, Shop.count(shop.bob.method_31548(), CyriTra.COPPER_COIN));
        assertEquals(0, Shop.count(shop.chestInventory(), CyriTra.COPPER_COIN));
    }

    @Test
    void backupWritesEveryTradeChest() throws Exception {
        Shop shop = new Shop().open(Shop.diamonds(true, 2, 5, 1));
        // A second chest, registered by Bob, so the backup covers chests with different owners.
        class_2338 second = shop.chest.method_10095().method_10095();
        shop.host.placeChest(second);
        shop.bob.lookingAt = second;
        shop.host.run(shop.bob, "cyritra tradechest");
        class_3222 admin = shop.player("Admin", 3);

        shop.host.run(shop.alice, "cyritra backup");
        // Below admin level the reply is the generic argument error rather than a permission
        // message.
        assertEquals("Incorrect argument for command", Shop.last(shop.alice));
        shop.host.run(admin, "cyritra backup");
        // The file name is taken from the reply and read from a backups folder under the working
        // directory.
        String file = Shop.last(admin).replace("§aBackup created: ", "");
        String backup = Files.readString(Path.of("backups", file));
        // Each chest appears as its position followed by its data. In that data the owners' UUID
        // entries hold the test players' names, and the costs come from diamonds(true, 2, 5, 1).
        for (String expected : new String[] {shop.chest.method_23854() + ": ", second.method_23854() + ": ",
                "ShopName:\"Diamonds\"", "UUID:\"Alice\"", "UUID:\"Bob\"", "id:\"minecraft:diamond\"", "Copper:5,Iron:1"}) {
            assertTrue(backup.contains(expected), expected);
        }
    }
}
