/*
 * Carries the owner's setup view of a trade chest: chestPos, shopName and the trade offers. write
 * emits the position, the name and a trade count. It then writes, for each offer, the item, three
 * primary cost ints, the buying flag, the quantity and an optional block of three secondary cost
 * ints. read decodes the same sequence and rebuilds each TradeOffer. No category, barter or stock
 * values are sent, so rebuilt offers carry only what the TradeOffer constructor and the secondary
 * setters give them.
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
 * Payload to send owner setup view data from server to client
 */
public class OpenTradeChestSetupPayload implements FabricPacket {
    /**
     * Registers "open_trade_setup" with read as the decoder.
     */
    public static final PacketType<OpenTradeChestSetupPayload> TYPE = PacketType.create(
        CyriTra.id("open_trade_setup"),
        OpenTradeChestSetupPayload::read
    );

    private final class_2338 chestPos;
    private final List<TradeOffer> trades;
    private final String shopName;

    public OpenTradeChestSetupPayload(class_2338 chestPos, List<TradeOffer> trades, String shopName) {
        this.chestPos = chestPos;
        this.trades = trades;
        this.shopName = shopName;
    }

    /**
     * A tradeCount of zero or below returns an empty list. Every counted entry is read and kept,
     * with no method_7960 test on the item as in SaveTradeSetupPayload.read.
     */
    public static OpenTradeChestSetupPayload read(class_2540 buf) {
        class_2338 pos = buf.method_10811();
        String name = buf.method_19772();
        int tradeCount = buf.readInt();

        List<TradeOffer> trades = new ArrayList<>();
        for (int i = 0; i < tradeCount; i++) {
            class_1799 item = buf.method_10819();
            int copper = buf.readInt();
            int iron = buf.readInt();
            int gold = buf.readInt();
            boolean isBuying = buf.readBoolean();
            int quantity = buf.readInt();
            // When this flag is false, the three secondary ints are not in the buffer, the locals
            // stay 0, and the setters below are skipped.
            boolean hasSecondCoin = buf.readBoolean();
            int secondCopperCost = 0, secondIronCost = 0, secondGoldCost = 0;
            if (hasSecondCoin) {
                secondCopperCost = buf.readInt();
                secondIronCost = buf.readInt();
                secondGoldCost = buf.readInt();
            }

            TradeOffer offer = new TradeOffer(item, copper, iron, gold, isBuying, quantity);
            if (hasSecondCoin) {
                offer.setSecondaryCopperCost(secondCopperCost);
                offer.setSecondaryIronCost(secondIronCost);
                offer.setSecondaryGoldCost(secondGoldCost);
            }
            trades.add(offer);
        }

        return new OpenTradeChestSetupPayload(pos, trades, name);
    }

    @Override
    public void write(class_2540 buf) {
        buf.method_10807(chestPos);
        buf.method_10814(shopName);
        buf.writeInt(trades.size());

        for (TradeOffer trade : trades) {
            buf.method_10793(trade.getItemStack());
            buf.writeInt(trade.getCopperCost());
            buf.writeInt(trade.getIronCost());
            buf.writeInt(trade.getGoldCost());
            buf.writeBoolean(trade.isBuying());
            buf.writeInt(trade.getQuantity());
            // Writing the flag ahead of the optional ints lets read decide whether to consume
            // them; an offer with secondary coins adds three ints to its block.
            buf.writeBoolean(trade.hasSecondaryCoins());
            if (trade.hasSecondaryCoins()) {
                buf.writeInt(trade.getSecondaryCopperCost());
                buf.writeInt(trade.getSecondaryIronCost());
                buf.writeInt(trade.getSecondaryGoldCost());
            }
        }
    }

    @Override
    public PacketType<?> getType() {
        return TYPE;
    }

    public class_2338 getChestPos() {
        return chestPos;
    }

    public List<TradeOffer> getTrades() {
        return trades;
    }

    public String getShopName() {
        return shopName;
    }
}
