/*
 * Turns a trade chest's stored info into what a player sees. The two open methods send a setup or
 * a customer payload to the player. The customer payload also carries the shop's verified flag and
 * the chest's slot count. Both methods return without a message for a player that is not a
 * class_3222, and report any exception as a chat line. openTradeChestScreen instead prints the
 * shop and its numbered trades as chat lines, with formatPrice building each price.
 */
package com.cyritra.network;

import com.cyritra.network.payload.OpenTradeChestCustomerPayload;
import com.cyritra.network.payload.OpenTradeChestSetupPayload;
import com.cyritra.util.TradeChestData;
import com.cyritra.util.TradeOffer;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2595;
import net.minecraft.class_3222;

public class TradeChestNetworkHandler {

    /**
     * Opens setup screen via custom payload
     */
    public static void openTradeChestSetupScreen(class_1657 player, class_1937 world, class_2338 chestPos, TradeChestData.ChestTradeInfo info) {
        try {
            // The payload is sent only when the player is a class_3222; other player objects are
            // ignored with no message.
            if (!(player instanceof class_3222 serverPlayer)) {
                return;
            }

            OpenTradeChestSetupPayload payload = new OpenTradeChestSetupPayload(
                    chestPos, info.getTrades(), info.getShopName());
            ServerPlayNetworking.send(serverPlayer, payload);

        } catch (Exception e) {
            // Any exception while building or sending the payload ends as this generic chat line;
            // the exception itself is not logged.
            player.method_7353(class_2561.method_43470("Error opening setup screen"), false);
        }
    }

    /**
     * Opens customer trading screen via custom payload
     */
    public static void openTradeChestCustomerScreen(class_1657 player, class_1937 world, class_2338 chestPos, TradeChestData.ChestTradeInfo info) {
        try {
            if (!(player instanceof class_3222 serverPlayer)) {
                return;
            }

            class_2586 chestEntity = world.method_8321(chestPos);
            // If the block entity at chestPos is missing or not a class_2595, no payload is sent
            // and the player gets no message.
            if (!(chestEntity instanceof class_2595 chest)) {
                return;
            }

            int chestSize = chest.method_5439();

            OpenTradeChestCustomerPayload payload = new OpenTradeChestCustomerPayload(
                    chestPos, info.getTrades(), info.getShopName(), info.isVerified(), chestSize);
            ServerPlayNetworking.send(serverPlayer, payload);

        } catch (Exception e) {
            player.method_7353(class_2561.method_43470("Error opening trade screen"), false);
        }
    }

    /**
     * Fallback chat-based interface
     */
    public static void openTradeChestScreen(class_1657 player, class_1937 world, class_2338 chestPos) {
        TradeChestData data = TradeChestData.getOrCreate(world, chestPos);
        TradeChestData.ChestTradeInfo info = data.getChestInfo(chestPos);

        // A chest with no stored info prints nothing at all.
        if (info == null) return;

        String shopName = info.getShopName();
        // A null or empty name shows as "Shop" in the header, giving "=== Shop ===".
        if (shopName == null || shopName.isEmpty()) {
            shopName = "Shop";
        }

        player.method_7353(class_2561.method_43470("=== " + shopName + " ==="), false);

        if (info.isVerified()) {
            player.method_7353(class_2561.method_43470("✓ Verified Shop"), false);
        }

        List<TradeOffer> trades = info.getTrades();
        if (trades == null || trades.isEmpty()) {
            player.method_7353(class_2561.method_43470("No trades available"), false);
            return;
        }

        player.method_7353(class_2561.method_43470("Available trades: " + trades.size()), false);
        // Numbering starts at 1, so the first line reads like "1. 16x <item name> for 2 iron 5
        // copper (selling)".
        int index = 1;
        for (TradeOffer trade : trades) {
            String priceStr = formatPrice(trade);
            String tradeType = trade.isBuying() ? "buying" : "selling";
            player.method_7353(class_2561.method_43470(index + ". " + trade.getQuantity() + "x " +
                trade.getItemStack().method_7964().getString() +
                " for " + priceStr + " (" + tradeType + ")"), false);
            index++;
        }

        player.method_7353(class_2561.method_43470("(GUI trade system coming soon)"), false);
    }

    /**
     * Reads only the primary costs and lists them gold, then iron, then copper, leaving out parts
     * that are not above zero. For example, 0 gold, 2 iron and 5 copper gives "2 iron 5 copper",
     * and all zero gives "Free".
     */
    private static String formatPrice(TradeOffer trade) {
        int gold = trade.getGoldCost();
        int iron = trade.getIronCost();
        int copper = trade.getCopperCost();

        if (gold == 0 && iron == 0 && copper == 0) {
            return "Free";
        }

        StringBuilder price = new StringBuilder();
        if (gold > 0) price.append(gold).append(" gold ");
        if (iron > 0) price.append(iron).append(" iron ");
        if (copper > 0) price.append(copper).append(" copper ");

        // trim removes the trailing space that each appended part leaves.
        return price.toString().trim();
    }
}
