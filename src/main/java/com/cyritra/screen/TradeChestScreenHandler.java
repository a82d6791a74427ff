/*
 * Carries a trade chest's position, its trade info, its trade list and the viewer's owner flag to
 * the screen, with no item slots. The trade list is copied into a new ArrayList at construction,
 * so later changes to the info's list are not reflected here. getCachedTrades returns that same
 * mutable list, not a copy.
 */
package com.cyritra.screen;

import com.cyritra.util.TradeChestData;
import com.cyritra.util.TradeOffer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2338;

/**
 * Screen handler for the Trade Chest GUI
 */
public class TradeChestScreenHandler extends class_1703 {
    private final class_2338 chestPos;
    private final TradeChestData.ChestTradeInfo tradeInfo;
    private final List<TradeOffer> cachedTrades;
    private final boolean isOwner;

    public TradeChestScreenHandler(int syncId, class_1661 playerInventory, class_2338 chestPos, TradeChestData.ChestTradeInfo tradeInfo, boolean isOwner) {
        // No slots are ever added, which is why method_7601 always returns field_8037.
        super(null, syncId);  // null type since we're not using slots
        this.chestPos = chestPos;
        this.tradeInfo = tradeInfo;
        this.isOwner = isOwner;
        this.cachedTrades = new ArrayList<>(tradeInfo.getTrades());
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        return class_1799.field_8037;  // No slots to move items from
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return true;  // Can always use
    }

    public class_2338 getChestPos() {
        return chestPos;
    }

    public List<TradeOffer> getCachedTrades() {
        return cachedTrades;
    }

    public TradeChestData.ChestTradeInfo getTradeInfo() {
        return tradeInfo;
    }

    public boolean isOwner() {
        return isOwner;
    }
}
