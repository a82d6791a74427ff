/*
 * Accumulates one shop's trade totals and breakdowns in memory and round-trips most of them
 * through NBT. recordSale and recordPurchase are the only writers, and both do nothing while
 * ModConfig's trackStatistics is off. Sales feed revenue, per-item sold counts and the hour and
 * weekday tallies; purchases feed expenses and per-item bought counts. Both add the customer id to
 * one shared set. The summary getters pick the largest tally, with a fixed fallback when nothing
 * is recorded. The hour and weekday tallies are never written by toNbt, so they start empty after
 * fromNbt.
 */
package com.cyritra.util;

import com.cyritra.config.ModConfig;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;

/**
 * Stores and manages statistics for a shop
 */
public class ShopStatistics {
    private final class_2338 shopPos;
    private int totalSales;
    private int totalPurchases;
    private long totalRevenue;  // In copper
    private long totalExpenses; // In copper
    /**
     * Both record methods keep this equal to customerUuids.size(), and it is also stored under its
     * own NBT key.
     */
    private int uniqueCustomers;
    /**
     * Keyed by the text of item.method_7964(), with summed stack counts as values; three sales of
     * 16 each add 48.
     */
    private final Map<String, Integer> itemsSold = new HashMap<>();
    private final Map<String, Integer> itemsBought = new HashMap<>();
    /**
     * One set serves both sales and purchases, so a customer who both buys and sells counts once.
     */
    private final Set<String> customerUuids = new HashSet<>();
    /**
     * Keys come from Calendar.HOUR_OF_DAY in the JVM's default time zone, so they range from 0 to
     * 23.
     */
    private final Map<Integer, Integer> salesByHour = new HashMap<>(); // Hour -> count
    private final Map<String, Integer> salesByDay = new HashMap<>(); // Day -> count
    private long lastSaleTime;
    private long lastPurchaseTime;

    public ShopStatistics(class_2338 shopPos) {
        this.shopPos = shopPos;
    }

    /**
     * Each copperValue is an int, but it is added into a long, so the revenue total can exceed int
     * range.
     */
    public void recordSale(class_1799 item, int copperValue, String customerUuid) {
        if (!ModConfig.getInstance().trackStatistics) {
            return;
        }
        totalSales++;
        totalRevenue += copperValue;
        customerUuids.add(customerUuid);
        uniqueCustomers = customerUuids.size();
        
        String itemName = item.method_7964().getString();
        itemsSold.put(itemName, itemsSold.getOrDefault(itemName, 0) + item.method_7947());
        
        // Track by hour
        Calendar cal = Calendar.getInstance();
        // Hour and weekday come from the wall clock at call time, in epoch terms the same moment
        // as lastSaleTime below.
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        salesByHour.put(hour, salesByHour.getOrDefault(hour, 0) + 1);
        
        // Track by day
        String dayName = getDayName(cal.get(Calendar.DAY_OF_WEEK));
        salesByDay.put(dayName, salesByDay.getOrDefault(dayName, 0) + 1);
        
        lastSaleTime = System.currentTimeMillis();
    }

    /**
     * Unlike recordSale, this does not feed the hour or weekday tallies.
     */
    public void recordPurchase(class_1799 item, int copperValue, String customerUuid) {
        if (!ModConfig.getInstance().trackStatistics) {
            return;
        }
        totalPurchases++;
        totalExpenses += copperValue;
        customerUuids.add(customerUuid);
        uniqueCustomers = customerUuids.size();
        
        String itemName = item.method_7964().getString();
        itemsBought.put(itemName, itemsBought.getOrDefault(itemName, 0) + item.method_7947());
        
        lastPurchaseTime = System.currentTimeMillis();
    }

    /**
     * Returns the name with the largest summed count, or "None" when nothing has been sold.
     */
    public String getMostPopularItem() {
        return itemsSold.entrySet().stream()
            .max(Map.Entry.comparingByValue())
            .map(Map.Entry::getKey)
            .orElse("None");
    }

    /**
     * Returns 12 whenever no sale has been recorded since this object was created or loaded,
     * because salesByHour is never restored from NBT.
     */
    public int getBestSellingHour() {
        return salesByHour.entrySet().stream()
            .max(Map.Entry.comparingByValue())
            .map(Map.Entry::getKey)
            .orElse(12); // Default to noon
    }

    public String getBestSellingDay() {
        return salesByDay.entrySet().stream()
            .max(Map.Entry.comparingByValue())
            .map(Map.Entry::getKey)
            .orElse("Monday");
    }

    /**
     * Result is in copper and is negative when expenses exceed revenue.
     */
    public long getNetProfit() {
        return totalRevenue - totalExpenses;
    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, hence the minus one; for
     * example, 4 maps to days[3], "Wednesday".
     */
    private String getDayName(int dayOfWeek) {
        String[] days = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
        return days[dayOfWeek - 1];
    }

    // Getters
    public int getTotalSales() { return totalSales; }
    public int getTotalPurchases() { return totalPurchases; }
    public long getTotalRevenue() { return totalRevenue; }
    public long getTotalExpenses() { return totalExpenses; }
    public int getUniqueCustomers() { return uniqueCustomers; }
    /**
     * Returns new HashMap copies, so callers cannot change the stored tallies through them.
     */
    public Map<String, Integer> getItemsSold() { return new HashMap<>(itemsSold); }
    public Map<String, Integer> getItemsBought() { return new HashMap<>(itemsBought); }
    public long getLastSaleTime() { return lastSaleTime; }
    public long getLastPurchaseTime() { return lastPurchaseTime; }
    
    /**
     * Convert statistics to NBT for persistent storage
     */
    public class_2487 toNbt() {
        class_2487 nbt = new class_2487();
        nbt.method_10569("TotalSales", totalSales);
        nbt.method_10569("TotalPurchases", totalPurchases);
        nbt.method_10544("Revenue", totalRevenue);
        nbt.method_10544("Expenses", totalExpenses);
        nbt.method_10569("UniqueCustomers", uniqueCustomers);
        nbt.method_10544("LastSale", lastSaleTime);
        nbt.method_10544("LastPurchase", lastPurchaseTime);
        
        // Store items sold
        class_2499 soldList = new class_2499();
        // Each map entry becomes a compound with Item and Count keys, the names fromNbt reads
        // back.
        for (Map.Entry<String, Integer> entry : itemsSold.entrySet()) {
            class_2487 itemNbt = new class_2487();
            itemNbt.method_10582("Item", entry.getKey());
            itemNbt.method_10569("Count", entry.getValue());
            soldList.add(itemNbt);
        }
        nbt.method_10566("ItemsSold", soldList);
        
        // Store items bought
        class_2499 boughtList = new class_2499();
        for (Map.Entry<String, Integer> entry : itemsBought.entrySet()) {
            class_2487 itemNbt = new class_2487();
            itemNbt.method_10582("Item", entry.getKey());
            itemNbt.method_10569("Count", entry.getValue());
            boughtList.add(itemNbt);
        }
        nbt.method_10566("ItemsBought", boughtList);
        
        // Store customer UUIDs
        class_2499 customerList = new class_2499();
        for (String uuid : customerUuids) {
            class_2487 uuidNbt = new class_2487();
            uuidNbt.method_10582("UUID", uuid);
            customerList.add(uuidNbt);
        }
        nbt.method_10566("Customers", customerList);
        
        return nbt;
    }
    
    /**
     * Load statistics from NBT
     */
    public static ShopStatistics fromNbt(class_2338 pos, class_2487 nbt) {
        ShopStatistics stats = new ShopStatistics(pos);
        stats.totalSales = nbt.method_10550("TotalSales");
        stats.totalPurchases = nbt.method_10550("TotalPurchases");
        stats.totalRevenue = nbt.method_10537("Revenue");
        stats.totalExpenses = nbt.method_10537("Expenses");
        // Read from its own key rather than recomputed from the loaded customer list below.
        stats.uniqueCustomers = nbt.method_10550("UniqueCustomers");
        stats.lastSaleTime = nbt.method_10537("LastSale");
        stats.lastPurchaseTime = nbt.method_10537("LastPurchase");
        
        // Load items sold
        class_2499 soldList = nbt.method_10554("ItemsSold", 10);
        for (int i = 0; i < soldList.size(); i++) {
            class_2487 itemNbt = soldList.method_10602(i);
            // If two entries share an Item name, the later Count wins because put overwrites.
            stats.itemsSold.put(itemNbt.method_10558("Item"), itemNbt.method_10550("Count"));
        }
        
        // Load items bought
        class_2499 boughtList = nbt.method_10554("ItemsBought", 10);
        for (int i = 0; i < boughtList.size(); i++) {
            class_2487 itemNbt = boughtList.method_10602(i);
            stats.itemsBought.put(itemNbt.method_10558("Item"), itemNbt.method_10550("Count"));
        }
        
        // Load customers
        class_2499 customerList = nbt.method_10554("Customers", 10);
        // Restoring the ids lets later record calls keep counting unique customers across saves.
        for (int i = 0; i < customerList.size(); i++) {
            stats.customerUuids.add(customerList.method_10602(i).method_10558("UUID"));
        }
        
        return stats;
    }
}
