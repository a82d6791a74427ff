/*
 * Holds the data for opening a trade chest for a player as final fields with getters: chestPos,
 * trades, shopName, a verified flag and isOwner. It defines no TYPE, read or write, so it has no
 * wire format of its own.
 */
package com.cyritra.network.payload;

import com.cyritra.util.TradeOffer;

import java.util.List;

import net.minecraft.class_2338;

/**
 * Payload to send trade chest data from server to client
 */
public class OpenTradeChestPayload {
    private final class_2338 chestPos;
    private final List<TradeOffer> trades;
    private final String shopName;
    private final boolean isVerified;
    private final boolean isOwner; // Is this player the shop owner?

    /**
     * The trades list is kept by reference, so later changes to the caller's list show through
     * getTrades.
     */
    public OpenTradeChestPayload(class_2338 chestPos, List<TradeOffer> trades, String shopName, boolean isVerified, boolean isOwner) {
        this.chestPos = chestPos;
        this.trades = trades;
        this.shopName = shopName;
        this.isVerified = isVerified;
        this.isOwner = isOwner;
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

    public boolean isVerified() {
        return isVerified;
    }

    public boolean isOwner() {
        return isOwner;
    }
}
