/*
 * Lists the three coin denominations with their copper value and colour. Each denomination also
 * holds a reference to its item, which is filled in later by setItem.
 */
package com.cyritra.item;

import net.minecraft.class_1792;
import net.minecraft.class_1799;

public enum CoinType {
    COPPER("copper", 1, 0xB87333),
    IRON("iron", 10, 0xC0C0C0),
    GOLD("gold", 100, 0xFFD700);

    private final String name;
    private final int copperValue;
    private final int color;
    /**
     * Stays null until setItem is called; until then getItemStack returns class_1799.field_8037
     * instead of a new stack.
     */
    private class_1792 itemInstance = null;

    CoinType(String name, int copperValue, int color) {
        this.name = name;
        this.copperValue = copperValue;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public int getCopperValue() {
        return copperValue;
    }

    public int getColor() {
        return color;
    }

    public void setItem(class_1792 item) {
        this.itemInstance = item;
    }

    public class_1792 getItem() {
        return itemInstance;
    }

    public class_1799 getItemStack(int count) {
        if (itemInstance == null) {
            return class_1799.field_8037;
        }
        return new class_1799(itemInstance, count);
    }

    /**
     * Matching ignores case, e.g. "Gold" finds GOLD; an unknown or null name falls back to COPPER.
     */
    public static CoinType fromName(String name) {
        for (CoinType type : values()) {
            if (type.name.equalsIgnoreCase(name)) {
                return type;
            }
        }
        return COPPER;
    }
}
