/*
 * Carries what the customer trade chest screen needs: chestPos, shop name, a verified flag,
 * chestSize and the full list of trade offers with their secondary coin costs, category, barter
 * and stock values. write lays out the header fields, then a trade count, then each offer field by
 * field. read walks the same layout and rebuilds one TradeOffer per entry through its constructor
 * and setters. The two methods form a single format, so field order and the optional block must
 * stay identical in both.
 */
package com.cyritra.network.payload;

import com.cyritra.CyriTra;
import com.cyritra.util.TradeOffer;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.FabricPacket;
import net.fabricmc.fabric.api.networking.v1.PacketType;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2540;

/**
 * Payload to send customer view data from server to client
 */
public class OpenTradeChestCustomerPayload implements FabricPacket {
    /**
     * Registers "open_trade_customer" with read as the decoder for buffers of this type.
     */
    public static final PacketType<OpenTradeChestCustomerPayload> TYPE = PacketType.create(
        CyriTra.id("open_trade_customer"),
        OpenTradeChestCustomerPayload::read
    );

    private final class_2338 chestPos;
    private final List<TradeOffer> trades;
    private final String shopName;
    private final boolean isVerified;
    private final int chestSize; // Actual chest size

    public OpenTradeChestCustomerPayload(class_2338 chestPos, List<TradeOffer> trades, String shopName, boolean isVerified, int chestSize) {
        this.chestPos = chestPos;
        this.trades = trades;
        this.shopName = shopName;
        this.isVerified = isVerified;
        this.chestSize = chestSize;
    }

    /**
     * Reads the header in the order write produced it; a tradeCount of zero or below never enters
     * the loop and yields an empty trade list.
     */
    public static OpenTradeChestCustomerPayload read(class_2540 buf) {
        class_2338 pos = buf.method_10811();
        String name = buf.method_19772();
        boolean verified = buf.readBoolean();
        int chestSize = buf.readInt();
        int tradeCount = buf.readInt();

        List<TradeOffer> trades = new ArrayList<>();
        for (int i = 0; i < tradeCount; i++) {
            class_1799 item = buf.method_10819();
            int copper = buf.readInt();
            int iron = buf.readInt();
            int gold = buf.readInt();
            boolean isBuying = buf.readBoolean();
            int quantity = buf.readInt();
            // This flag decides whether three secondary cost ints follow; when it is false they
            // are absent from the buffer, the locals stay 0, and the next read lands on the
            // category string.
            boolean hasSecondCoin = buf.readBoolean();
            int secondCopperCost = 0, secondIronCost = 0, secondGoldCost = 0;
            if (hasSecondCoin) {
                secondCopperCost = buf.readInt();
                secondIronCost = buf.readInt();
                secondGoldCost = buf.readInt();
            }
            String category = buf.method_19772(); // Read category
            boolean isBarter = buf.readBoolean(); // Read barter status
            int barterQuantity = buf.readInt(); // Read barter quantity
            int maxStock = buf.readInt(); // Read max stock
            int currentStock = buf.readInt(); // Read current stock

            // The constructor takes only the primary fields. Secondary costs are applied only when
            // the flag was set, and category, barter and stock are set on every offer afterwards.
            TradeOffer offer = new TradeOffer(item, copper, iron, gold, isBuying, quantity);
            if (hasSecondCoin) {
                offer.setSecondaryCopperCost(secondCopperCost);
                offer.setSecondaryIronCost(secondIronCost);
                offer.setSecondaryGoldCost(secondGoldCost);
            }
            offer.setCategory(category); // Set category
            offer.setBarterTrade(isBarter); // Set barter status
            offer.setBarterQuantity(barterQuantity); // Set barter quantity
            offer.setMaxStock(maxStock); // Set max stock
            offer.setCurrentStock(currentStock); // Set current stock
            trades.add(offer);
        }

        return new OpenTradeChestCustomerPayload(pos, trades, name, verified, chestSize);
    }

    @Override
    public void write(class_2540 buf) {
        buf.method_10807(chestPos);
        buf.method_10814(shopName);
        buf.writeBoolean(isVerified);
        buf.writeInt(chestSize);
        buf.writeInt(trades.size());

        // Each offer writes a fixed block of fields. An offer whose hasSecondaryCoins is true
        // writes three more ints after its flag than one without.
        for (TradeOffer trade : trades) {
            buf.method_10793(trade.getItemStack());
            buf.writeInt(trade.getCopperCost());
            buf.writeInt(trade.getIronCost());
            buf.writeInt(trade.getGoldCost());
            buf.writeBoolean(trade.isBuying());
            buf.writeInt(trade.getQuantity());
            // The flag goes out before the optional ints so read knows whether to consume them;
            // both calls to hasSecondaryCoins must agree for the stream to stay aligned.
            buf.writeBoolean(trade.hasSecondaryCoins());
            if (trade.hasSecondaryCoins()) {
                buf.writeInt(trade.getSecondaryCopperCost());
                buf.writeInt(trade.getSecondaryIronCost());
                buf.writeInt(trade.getSecondaryGoldCost());
            }
            // A null category is sent as an empty string, so after read the receiver sees ""
            // rather than null.
            buf.method_10814(trade.getCategory() != null ? trade.getCategory() : ""); // Write category
            buf.writeBoolean(trade.isBarterTrade()); // Write barter status
            buf.writeInt(trade.getBarterQuantity()); // Write barter quantity
            buf.writeInt(trade.getMaxStock()); // Write max stock
            buf.writeInt(trade.getCurrentStock()); // Write current stock
        }
    }

    @Override
    public PacketType<?> getType() {
        return TYPE;
    }

    public class_2338 getChestPos() {
        return chestPos;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<TradeOffer> getTrades() {
        return trades;
    }

    public String getShopName() {
        return shopName;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public int getChestSize() {
        return chestSize;
    }
}
