/*
 * Records shop trades in memory by day, can write them to one JSON file per day under the config
 * directory's cyritra/logs folder, and prints a console alert when a player's purchases for the
 * day go over a configured value. logTransaction is the entry point: after checking ModConfig it
 * adds the record to dailyTransactions, adds purchases to playerDailySpending, calls writeToFile
 * when logToFile is set, then runs checkForSuspiciousActivity. The query methods read only the
 * in-memory cache, which starts empty each time the class loads, so files from earlier runs are
 * not read by them. cleanOldLogs prunes files and cached days by the date in their name or key.
 */
package com.cyritra.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.cyritra.config.ModConfig;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1799;
import net.minecraft.class_2338;

/**
 * Transaction logging for shop trades
 */
public class TransactionLog {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Gives the "yyyy-MM-dd" day keys used by both maps and by file names; cleanOldLogs parses
     * them back with the same format.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Used only for each record's timestamp string.
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static final File LOG_DIR = new File(
        FabricLoader.getInstance().getConfigDir().toFile(),
        "cyritra/logs"
    );

    // In-memory cache of transactions per day
    private static final Map<String, List<Transaction>> dailyTransactions;

    // Suspicious activity tracking
    private static final Map<String, Map<String, Integer>> playerDailySpending;

    static {
        // Runs once when the class loads, before any log file is written.
        if (!LOG_DIR.exists()) {
            LOG_DIR.mkdirs();
        }
        dailyTransactions = new HashMap<>();
        playerDailySpending = new HashMap<>();
    }

    /**
     * Transaction record
     */
    public static class Transaction {
        public String timestamp;
        public String playerName;
        public String playerUuid;
        public String shopOwner;
        public class_2338 shopLocation;
        public String itemName;
        public int itemCount;
        public int copperCost;
        public int ironCost;
        public int goldCost;
        public boolean wasPurchase; // true = bought, false = sold
        public boolean wasBarterTrade;
        public String barterItem;

        public Transaction(String playerName, String playerUuid, String shopOwner,
                          class_2338 shopLocation, class_1799 item, int copper, int iron,
                          int gold, boolean wasPurchase, boolean wasBarter, class_1799 barterItem) {
            // The timestamp is taken when the record is built, while logTransaction picks the day
            // key when it is logged, so a record built just before midnight and logged after it is
            // filed under the new day.
            this.timestamp = TIME_FORMAT.format(new Date());
            this.playerName = playerName;
            this.playerUuid = playerUuid;
            this.shopOwner = shopOwner;
            this.shopLocation = shopLocation;
            // Each stack is reduced to the text from method_7964 and the number from method_7947,
            // so the record holds no reference to the stack.
            this.itemName = item.method_7964().getString();
            this.itemCount = item.method_7947();
            this.copperCost = copper;
            this.ironCost = iron;
            this.goldCost = gold;
            this.wasPurchase = wasPurchase;
            this.wasBarterTrade = wasBarter;
            // A null barter item stays null here.
            this.barterItem = barterItem != null ? barterItem.method_7964().getString() : null;
        }

        public int getTotalCopperValue() {
            // Example: 1 gold, 2 iron, 5 copper gives 125.
            return goldCost * 100 + ironCost * 10 + copperCost;
        }
    }

    /**
     * Log a transaction
     */
    public static void logTransaction(Transaction transaction) {
        // When logging is off the record isn't cached either, so the query methods return nothing
        // for that time.
        if (!ModConfig.getInstance().enableTransactionLogging) {
            return;
        }

        // Computed once and reused for the cache key, the spending key and the file name, so all
        // three agree.
        String today = DATE_FORMAT.format(new Date());

        // Add to daily cache
        dailyTransactions.computeIfAbsent(today, k -> new ArrayList<>()).add(transaction);

        // Track player spending
        if (transaction.wasPurchase) {
            // Only purchases add to the total, keyed by UUID: buying for 1 gold and 2 iron adds
            // 120 to that player's sum for the day.
            Map<String, Integer> todaySpending = playerDailySpending.computeIfAbsent(today, k -> new HashMap<>());
            int current = todaySpending.getOrDefault(transaction.playerUuid, 0);
            todaySpending.put(transaction.playerUuid, current + transaction.getTotalCopperValue());
        }

        // Write to file if enabled
        if (ModConfig.getInstance().logToFile) {
            // The cache already holds the record, so it stays there even if the file write fails.
            writeToFile(today, transaction);
        }

        // Check for suspicious activity
        checkForSuspiciousActivity(transaction);
    }

    /**
     * The file is rewritten whole on each call. If it exists, the transactions it holds are read
     * back and this one is added to them. If not, only this transaction is written.
     * Read and write failures are printed, not rethrown, so the trade goes on.
     */
    private static void writeToFile(String date, Transaction transaction) {
        // One file per day, named by the day key; cleanOldLogs relies on this name to parse the
        // date.
        File logFile = new File(LOG_DIR, date + ".json");

        try {
            List<Transaction> transactions;
            if (logFile.exists()) {
                // Keeps the day's earlier records, also those written before a restart
                try (FileReader reader = new FileReader(logFile)) {
                    transactions = GSON.fromJson(reader, new TypeToken<List<Transaction>>() {}.getType());
                }
                transactions.add(transaction);
            } else {
                transactions = new ArrayList<>();
                transactions.add(transaction);
            }

            try (FileWriter writer = new FileWriter(logFile)) {
                GSON.toJson(transactions, writer);
            }

        } catch (IOException | JsonParseException e) {
            System.err.println("Failed to write transaction log: " + e.getMessage());
        }
    }

    /**
     * Also runs for sales and reads the running purchase total, so once a player is over the limit
     * each later trade of theirs prints the alert again.
     */
    private static void checkForSuspiciousActivity(Transaction transaction) {
        if (!ModConfig.getInstance().alertAdminsOnSuspiciousActivity) {
            return;
        }

        String today = DATE_FORMAT.format(new Date());
        // Null when no purchase has been logged today.
        Map<String, Integer> todaySpending = playerDailySpending.get(today);

        if (todaySpending != null) {
            int totalSpent = todaySpending.getOrDefault(transaction.playerUuid, 0);

            // Strictly greater: with a limit of 1000, a total of 1000 gives no alert and 1001
            // does.
            if (totalSpent > ModConfig.getInstance().maxTransactionValuePerDay) {
                // Report to the server console
                System.out.println("[RP Currency] ALERT: Player " + transaction.playerName +
                    " has exceeded daily transaction limit! Total: " + totalSpent + " copper value");
            }
        }
    }

    /**
     * Get transactions for a specific date
     */
    public static List<Transaction> getTransactionsForDate(String date) {
        // Returns the cached list itself when present, so adding to it changes the cache; an
        // unknown date gives a new empty list that isn't stored.
        return dailyTransactions.getOrDefault(date, new ArrayList<>());
    }

    /**
     * Get player's transactions
     */
    public static List<Transaction> getTransactionsForPlayer(String playerUuid, int days) {
        List<Transaction> result = new ArrayList<>();
        Calendar cal = Calendar.getInstance();

        // Walks back one calendar day per step from today: days 3 covers today, yesterday and the
        // day before; 0 or less gives an empty list. Results come newest day first and in logged
        // order within a day.
        for (int i = 0; i < days; i++) {
            String date = DATE_FORMAT.format(cal.getTime());
            List<Transaction> dayTransactions = dailyTransactions.get(date);

            if (dayTransactions != null) {
                dayTransactions.stream()
                    .filter(t -> t.playerUuid.equals(playerUuid))
                    .forEach(result::add);
            }

            cal.add(Calendar.DATE, -1);
        }

        return result;
    }

    /**
     * Get shop transactions
     */
    public static List<Transaction> getTransactionsForShop(class_2338 shopPos, int days) {
        List<Transaction> result = new ArrayList<>();
        Calendar cal = Calendar.getInstance();

        // Same day walk as getTransactionsForPlayer, matching each record's position with equals.
        for (int i = 0; i < days; i++) {
            String date = DATE_FORMAT.format(cal.getTime());
            List<Transaction> dayTransactions = dailyTransactions.get(date);

            if (dayTransactions != null) {
                dayTransactions.stream()
                    .filter(t -> t.shopLocation.equals(shopPos))
                    .forEach(result::add);
            }

            cal.add(Calendar.DATE, -1);
        }

        return result;
    }

    /**
     * Clean old logs
     */
    public static void cleanOldLogs() {
        int maxDays = ModConfig.getInstance().maxLogDays;
        Calendar cutoff = Calendar.getInstance();
        // The cutoff keeps the current time of day, only moved back maxDays days.
        cutoff.add(Calendar.DATE, -maxDays);

        File[] logFiles = LOG_DIR.listFiles();
        if (logFiles != null) {
            for (File file : logFiles) {
                if (file.getName().endsWith(".json")) {
                    try {
                        // Names that don't parse as a date throw and are skipped by the catch
                        // below.
                        String dateStr = file.getName().replace(".json", "");
                        // Parsing gives midnight of that date, so with maxDays 7 the file dated
                        // exactly seven days ago falls before the cutoff and is deleted unless the
                        // cleanup runs at exactly midnight.
                        Date fileDate = DATE_FORMAT.parse(dateStr);

                        if (fileDate.before(cutoff.getTime())) {
                            file.delete();
                        }
                    } catch (Exception e) {
                        // Ignore files that don't match date format
                    }
                }
            }
        }

        // Clean cache
        dailyTransactions.keySet().removeIf(date -> {
            try {
                // The same cutoff is applied to cache keys, and removing through keySet drops that
                // day's list from dailyTransactions; playerDailySpending is not pruned here.
                Date d = DATE_FORMAT.parse(date);
                return d.before(cutoff.getTime());
            } catch (Exception e) {
                return false;
            }
        });
    }
}
