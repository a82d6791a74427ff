package com.cyritra;

import com.cyritra.network.payload.ExecuteTradePayload;
import com.cyritra.network.payload.SaveTradeSetupPayload;
import com.cyritra.util.TradeChestData;
import com.cyritra.util.TradeOffer;

import host.Host;

import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.FabricPacket;
import net.minecraft.class_1263;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2595;
import net.minecraft.class_3222;

/**
 * A new server with a chest and a "[Trade]" / "Alice" sign beside it, at a spot of its own (the
 * transaction log is kept per JVM), with Alice and the customer Bob standing by and looking at it.
 */
public class Shop {
    private static int nextSpot;

    public final Host host = Host.start();
    public final class_2338 chest = new class_2338(100 * nextSpot++, 64, 0);
    public final class_2338 sign = chest.method_10078();
    public final class_3222 alice = player("Alice", 0);
    public final class_3222 bob = player("Bob", 0);

    public Shop() {
        host.placeChest(chest);
        host.placeSign(sign, "[Trade]", "Alice");
    }

    public class_3222 player(String name, int opLevel) {
        class_3222 player = host.addPlayer(name, opLevel);
        player.blockPos = chest.method_10072().method_10072();
        player.lookingAt = chest;
        return player;
    }

    /** Alice registers the chest and saves these trades, as her client sends them. */
    public Shop open(TradeOffer... trades) {
        host.run(alice, "cyritra tradechest");
        send(alice, new SaveTradeSetupPayload(chest, List.of(trades), "Diamonds"));
        return this;
    }

    public void send(class_3222 from, FabricPacket packet) {
        host.connect(from);
        ClientPlayNetworking.send(packet);
    }

    public void trade(class_3222 who, int index, int quantity) {
        send(who, new ExecuteTradePayload(chest, index, quantity));
    }

    public class_2595 chestInventory() {
        return (class_2595) host.world.method_8321(chest);
    }

    public TradeChestData.ChestTradeInfo info() {
        return TradeChestData.getOrCreate(host.world, chest).getChestInfo(chest);
    }

    /** Edits this chest's info as it lies in the world's saved data, and loads the world back. */
    public void editSaved(Consumer<class_2487> edit) {
        host.saveAndReload();
        class_2499 chests = host.world.method_17983().getSaved("cyritra_trade_chests").method_10554("TradeChests", 10);
        for (int i = 0; i < chests.size(); i++) {
            if (chests.method_10602(i).method_10537("Pos") == chest.method_10063()) {
                edit.accept(chests.method_10602(i).method_10562("Info"));
            }
        }
    }

    public static TradeOffer diamonds(boolean buying, int quantity, int copper, int iron) {
        return new TradeOffer(new class_1799(class_1802.DIAMOND), copper, iron, 0, buying, quantity);
    }

    public static void give(class_1263 inventory, class_1792 item, int count) {
        for (int i = 0; i < inventory.method_5439(); i++) {
            if (inventory.method_5438(i).method_7960()) {
                inventory.method_5447(i, new class_1799(item, count));
                return;
            }
        }
    }

    /** Loose stacks of the item only, not what purses hold. */
    public static int count(class_1263 inventory, class_1792 item) {
        int count = 0;
        for (int i = 0; i < inventory.method_5439(); i++) {
            if (inventory.method_5438(i).method_7909() == item) count += inventory.method_5438(i).method_7947();
        }
        return count;
    }

    public static String last(class_3222 player) {
        return player.chat.isEmpty() ? "" : player.chat.get(player.chat.size() - 1);
    }
}
