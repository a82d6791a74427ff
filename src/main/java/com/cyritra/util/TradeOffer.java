/*
 * Describes one shop trade: an item stack and quantity, a copper, iron and gold price, an optional
 * second coin price, an optional barter item, a buy or sell flag, a category and stock counts, and
 * converts all of it to and from an NBT compound. ChestTradeInfo in TradeChestData keeps a list of
 * these and saves each one through toNbt and fromNbt. Stock treats a maxStock of -1 as unlimited,
 * which isInStock and isLowStock both test before looking at currentStock.
 */
package com.cyritra.util;

import net.minecraft.class_1799;
import net.minecraft.class_2487;

/**
 * A single trade offered by a shop chest
 */
public class TradeOffer {
    private class_1799 itemStack;
    private int copperCost;
    private int ironCost;
    private int goldCost;
    private boolean isBuying;
    private int quantity;
    private String category; // Category tag for organization
    private int secondaryCopperCost;
    private int secondaryIronCost;
    private int secondaryGoldCost;
    private boolean isBarterTrade; // true if this requires another item instead of coins
    /**
     * toNbt writes it only when non-null, and fromNbt sets it only when "BarterItem" exists, so
     * null survives a save and load.
     */
    private class_1799 barterItem; // Item required for barter (null if not set)
    private int barterQuantity;
    /**
     * Neither stock setter checks currentStock against maxStock or against negative values.
     */
    private int currentStock; // Current stock count
    private int maxStock; // -1 = infinite

    public TradeOffer(class_1799 itemStack, int copperCost, int ironCost, int goldCost, boolean isBuying, int quantity) {
        this.itemStack = itemStack;
        this.copperCost = copperCost;
        this.ironCost = ironCost;
        this.goldCost = goldCost;
        this.isBuying = isBuying;
        this.quantity = quantity;
        this.category = "General";
        this.secondaryCopperCost = 0;
        this.secondaryIronCost = 0;
        this.secondaryGoldCost = 0;
        this.isBarterTrade = false;
        this.currentStock = 0;
        // isInStock and isLowStock test for exactly -1; any other value, 0 included, lets
        // currentStock decide.
        this.maxStock = -1; // infinite by default
    }

    public TradeOffer() {
        // Default offer: quantity 1, every cost zero, buying flag false, item set to class_1799's
        // field_8037.
        this(class_1799.field_8037, 0, 0, 0, false, 1);
    }

    public class_1799 getItemStack() { return itemStack; }
    public void setItemStack(class_1799 itemStack) { this.itemStack = itemStack; }
    public int getCopperCost() { return copperCost; }
    public void setCopperCost(int copperCost) { this.copperCost = copperCost; }
    public int getIronCost() { return ironCost; }
    public void setIronCost(int ironCost) { this.ironCost = ironCost; }
    public int getGoldCost() { return goldCost; }
    public void setGoldCost(int goldCost) { this.goldCost = goldCost; }
    public boolean isBuying() { return isBuying; }
    public void setBuying(boolean buying) { isBuying = buying; }
    public int getQuantity() { return quantity; }
    public void setQuantity(int quantity) { this.quantity = quantity; }

    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public boolean isBarterTrade() { return isBarterTrade; }
    public void setBarterTrade(boolean barterTrade) { this.isBarterTrade = barterTrade; }
    public class_1799 getBarterItem() { return barterItem; }
    public void setBarterItem(class_1799 item) { this.barterItem = item; }
    public int getBarterQuantity() { return barterQuantity; }
    public void setBarterQuantity(int qty) { this.barterQuantity = qty; }
    public int getCurrentStock() { return currentStock; }
    public void setCurrentStock(int stock) { this.currentStock = stock; }
    public int getMaxStock() { return maxStock; }
    public void setMaxStock(int max) { this.maxStock = max; }

    public int getSecondaryCopperCost() { return secondaryCopperCost; }

    public void setSecondaryCopperCost(int cost) { this.secondaryCopperCost = cost; }

    public int getSecondaryIronCost() { return secondaryIronCost; }

    public void setSecondaryIronCost(int cost) { this.secondaryIronCost = cost; }

    public int getSecondaryGoldCost() { return secondaryGoldCost; }

    public void setSecondaryGoldCost(int cost) { this.secondaryGoldCost = cost; }

    public boolean hasSecondaryCoins() {
        // Only positive amounts count, so all-zero or negative secondary costs give false.
        return secondaryCopperCost > 0 || secondaryIronCost > 0 || secondaryGoldCost > 0;
    }

    /**
     * Check if trade is in stock
     */
    public boolean isInStock() {
        // With -1 the stock is unlimited whatever currentStock holds.
        if (maxStock == -1) return true; // Infinite stock
        return currentStock > 0;
    }

    /**
     * Check if trade has low stock (for warnings)
     */
    public boolean isLowStock(int threshold) {
        if (maxStock == -1) return false;
        // With threshold 5: currentStock 3 or 5 gives true, 6 gives false, and 0 gives false
        // because that is out of stock, not low.
        return currentStock <= threshold && currentStock > 0;
    }

    // NBT serialization
    public class_2487 toNbt() {
        class_2487 nbt = new class_2487();
        // method_7953 writes the stack into the new empty compound passed to it.
        nbt.method_10566("Item", itemStack.method_7953(new class_2487()));
        nbt.method_10569("Copper", copperCost);
        nbt.method_10569("Iron", ironCost);
        nbt.method_10569("Gold", goldCost);
        nbt.method_10556("Buying", isBuying);
        nbt.method_10569("Quantity", quantity);
        nbt.method_10582("Category", category);
        nbt.method_10556("Barter", isBarterTrade);
        nbt.method_10569("SecCopper", secondaryCopperCost);
        nbt.method_10569("SecIron", secondaryIronCost);
        nbt.method_10569("SecGold", secondaryGoldCost);
        // BarterQty sits inside the same check, so a barter quantity set without a barter item
        // isn't saved.
        if (barterItem != null) {
            nbt.method_10566("BarterItem", barterItem.method_7953(new class_2487()));
            nbt.method_10569("BarterQty", barterQuantity);
        }
        nbt.method_10569("Stock", currentStock);
        // -1 is saved as it is, so unlimited stock stays unlimited after reload.
        nbt.method_10569("MaxStock", maxStock);
        return nbt;
    }

    public static TradeOffer fromNbt(class_2487 nbt) {
        class_1799 stack = class_1799.method_7915(nbt.method_10562("Item"));
        int copper = nbt.method_10550("Copper");
        int iron = nbt.method_10550("Iron");
        int gold = nbt.method_10550("Gold");
        boolean buying = nbt.method_10577("Buying");
        int quantity = nbt.method_10550("Quantity");

        // Builds through the main constructor, then replaces its category, barter and stock
        // defaults with the stored values.
        TradeOffer offer = new TradeOffer(stack, copper, iron, gold, buying, quantity);
        offer.setCategory(nbt.method_10558("Category"));
        offer.setBarterTrade(nbt.method_10577("Barter"));
        offer.setSecondaryCopperCost(nbt.method_10550("SecCopper"));
        offer.setSecondaryIronCost(nbt.method_10550("SecIron"));
        offer.setSecondaryGoldCost(nbt.method_10550("SecGold"));

        // When the key is absent barterItem stays null and barterQuantity stays 0.
        if (nbt.method_10545("BarterItem")) {
            offer.setBarterItem(class_1799.method_7915(nbt.method_10562("BarterItem")));
            offer.setBarterQuantity(nbt.method_10550("BarterQty"));
        }

        offer.setCurrentStock(nbt.method_10550("Stock"));
        offer.setMaxStock(nbt.method_10550("MaxStock"));

        return offer;
    }

    /**
     * Convert all coins to copper value for easier comparison
     * 1 copper = 1, 1 iron = 10 copper, 1 gold = 100 copper
     */
    public int getTotalCopperValue() {
        // Example: gold 2, iron 3, copper 4 gives 200 + 30 + 4 = 234. Secondary coin costs and
        // barter items are not counted; Transaction.getTotalCopperValue in TransactionLog uses the
        // same formula.
        return goldCost * 100 + ironCost * 10 + copperCost;
    }
}
