/*
 * Checks what the mod sets up when the fixture's server and client start: its four items and their
 * place in the tools item group, the help command, and the screens that open on setup and customer
 * payloads along with what they render. It also covers the config file's lifecycle. The config
 * test edits cyritra.json on disk and runs reload and adminaccess as an admin, leaving the file
 * and the flags at their defaults for later tests.
 */
package com.cyritra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyritra.client.screen.TradeChestCustomerScreen;
import com.cyritra.client.screen.TradeChestSetupScreen;
import com.cyritra.config.ModConfig;
import com.cyritra.network.payload.OpenTradeChestCustomerPayload;
import com.cyritra.network.payload.OpenTradeChestSetupPayload;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

class StartTest {
    /**
     * The config path as seen from the working directory. The file exists once a Shop has started
     * the server, because ModConfig writes the defaults when it is missing.
     */
    private static final Path CONFIG = Path.of("config", "cyritra.json");

    @Test
    void serverStartRegistersItemsTheToolsTabAndCommands() {
        Shop shop = new Shop();
        FabricItemGroupEntries tools = new FabricItemGroupEntries();
        // Invoking the tab's modify-entries event collects what the mod adds, in order.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).invoker().modifyEntries(tools);

        assertEquals(List.of(CyriTra.GOLD_COIN, CyriTra.IRON_COIN, CyriTra.COPPER_COIN, CyriTra.COIN_PURSE), tools.items);
        for (String id : List.of("gold_coin", "iron_coin", "copper_coin", "coin_purse")) {
            assertTrue(tools.items.contains(class_7923.field_41178.method_10223(new class_2960("cyritra", id))), id);
        }
        assertEquals(1, shop.host.run(shop.bob, "cyritra help"));
        assertEquals("§6=== RP Currency Commands ===", shop.bob.chat.get(0));
        // Help sends a header plus 14 further lines.
        assertEquals(15, shop.bob.chat.size());
    }

    @Test
    void clientStartOpensTheScreensTheServerAsksFor() {
        Shop shop = new Shop();
        shop.host.connect(shop.alice);

        ServerPlayNetworking.send(shop.alice, new OpenTradeChestSetupPayload(shop.chest,
            List.of(Shop.diamonds(true, 2, 5, 1)), "Diamonds"));
        assertInstanceOf(TradeChestSetupScreen.class, shop.host.screen());
        List<String> setup = shop.host.screenText();
        // Setup rows list the traded item, then each coin with its typed amount in braces: copper
        // 5 and iron 1, from diamonds(true, 2, 5, 1).
        assertEquals(List.of("item Diamond x1", "item Copper Coin x1", "{5}", "item Iron Coin x1", "{1}"), setup.subList(2, 7));
        assertTrue(setup.containsAll(List.of("[BUY]", "[SELL]", "{Diamonds}", "texture cyritra:textures/gui/trade_box.png")));

        ServerPlayNetworking.send(shop.alice, new OpenTradeChestCustomerPayload(shop.chest,
            List.of(Shop.diamonds(false, 3, 4, 0)), "Diamonds", true, 27));
        assertInstanceOf(TradeChestCustomerScreen.class, shop.host.screen());
        assertTrue(shop.host.screenText().containsAll(List.of("Price: 4c", "Type: SELL | Amount: 3", "[Sell]",
            "texture cyritra:textures/gui/customer_trade_box.png")));

        // Six offers overflow a five-row list; scrolling by -1 moves the window one row down.
        ServerPlayNetworking.send(shop.alice, new OpenTradeChestCustomerPayload(shop.chest,
            Collections.nCopies(6, Shop.diamonds(true, 1, 1, 0)), "Diamonds", false, 27));
        assertTrue(shop.host.screenText().contains("(1-5 of 6)"));
        shop.host.scroll(0, 0, -1);
        assertTrue(shop.host.screenText().contains("(2-6 of 6)"));
    }

    @Test
    void configFileIsWrittenReloadedByAdminsAndFlippedByAdminaccess() throws Exception {
        Shop shop = new Shop();
        class_3222 admin = shop.player("Admin", 3);
        String defaults = Files.readString(CONFIG);
        assertTrue(defaults.contains("\"allowItemsInCoinPurse\": false") && defaults.contains("\"maxLogDays\": 30"));

        // Changing the file alone does not touch the loaded values. Bob's reload is refused, and
        // only the admin's reload reads the new text.
        Files.writeString(CONFIG, defaults.replace("\"allowItemsInCoinPurse\": false", "\"allowItemsInCoinPurse\": true"));
        shop.host.run(shop.bob, "cyritra reload");
        assertEquals("Incorrect argument for command", Shop.last(shop.bob));
        assertTrue(!ModConfig.getInstance().allowItemsInCoinPurse);
        shop.host.run(admin, "cyritra reload");
        assertEquals("§aConfiguration reloaded!", Shop.last(admin));

        // The purse now takes a diamond
        shop.bob.method_31548().method_5447(0, new class_1799(CyriTra.COIN_PURSE));
        Shop.give(shop.bob.method_31548(), class_1802.DIAMOND, 1);
        shop.host.useItem(shop.bob);
        // Handler slot 37 is hotbar slot 1, where give put the diamond beside the purse in slot 0.
        // The shift-click lands it in purse slot 0.
        shop.bob.currentScreenHandler.method_7601(shop.bob, 37);
        assertEquals(class_1802.DIAMOND, shop.bob.currentScreenHandler.field_7761.get(0).method_7677().method_7909());

        // Restoring the file and reloading sets allowItemsInCoinPurse back to false for later
        // tests.
        Files.writeString(CONFIG, defaults);
        shop.host.run(admin, "cyritra reload");
        // Each adminaccess call flips adminCanAccessAllChests and saves it, so the second call
        // sets it back to true.
        shop.host.run(admin, "cyritra adminaccess");
        assertTrue(Files.readString(CONFIG).contains("\"adminCanAccessAllChests\": false"));
        shop.host.run(admin, "cyritra adminaccess");

        // With the file gone, stopping the server writes the loaded config again, identical to the
        // defaults read at the start.
        Files.delete(CONFIG);
        shop.host.stop();
        assertEquals(defaults, Files.readString(CONFIG));
    }
}
