/*
 * Keeps a world's trade-shop records in one saved object, a map from position to ChestTradeInfo,
 * and converts that map to and from NBT compound tags. On the server, getOrCreate asks the world's
 * method_17983 storage for the instance under DATA_NAME, handing it fromNbt to read stored data
 * and the constructor to make a new one. method_75 writes every entry back as a list.
 * ChestTradeInfo holds each shop's trades, owners, flags, statistics and linked positions, and
 * nests its own toNbt and fromNbt inside that list. A separate static map caches records on the
 * client, apart from any saved instance.
 */
package com.cyritra.util;

import com.cyritra.config.ModConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_18;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3218;

/**
 * Persistent data for trade chests
 * Stores trade offers, statistics and settings
 */
public class TradeChestData extends class_18 {
    /**
     * Static, so one map is shared by every instance in the process; entries are added only
     * through cacheClientInfo and nothing here removes them.
     */
    private static final Map<class_2338, ChestTradeInfo> CLIENT_CACHED = new HashMap<>();
    /**
     * Name handed to method_17924 in getOrCreate to identify this data, so it must stay the same
     * for earlier stored data to be asked for under it.
     */
    private static final String DATA_NAME = "cyritra_trade_chests";

    public static void cacheClientInfo(class_2338 pos, ChestTradeInfo info) {
        CLIENT_CACHED.put(pos, info);
    }

    public static ChestTradeInfo getClientCachedInfo(class_2338 pos) {
        // Returns null for a position that was never cached.
        return CLIENT_CACHED.get(pos);
    }

    /**
     * Each value is built with the same position as its key, by getChestInfo or by fromNbt.
     */
    private final Map<class_2338, ChestTradeInfo> tradeChests = new HashMap<>();

    public static TradeChestData getOrCreate(class_1937 world, class_2338 pos) {
        // When field_9236 is true each call returns a fresh empty instance tied to no storage, so
        // anything put into it is gone after the call; only the other branch casts the world to
        // class_3218.
        if (world.field_9236) {
            return new TradeChestData();
        }

        class_3218 serverWorld = (class_3218) world;
        return serverWorld.method_17983().method_17924(
            TradeChestData::fromNbt,
            TradeChestData::new,
            DATA_NAME
        );
    }

    public ChestTradeInfo getChestInfo(class_2338 pos) {
        // A lookup of an unknown position creates and stores a blank record, so reading also adds
        // an entry; unlike setChestInfo and removeChest this path does not call method_80. The
        // returned object is the stored one, so edits to it change the map's record directly.
        return tradeChests.computeIfAbsent(pos, k -> new ChestTradeInfo(k));
    }

    public void setChestInfo(class_2338 pos, ChestTradeInfo info) {
        tradeChests.put(pos, info);
        method_80();
    }

    public void removeChest(class_2338 pos) {
        tradeChests.remove(pos);
        method_80();
    }

    public Map<class_2338, ChestTradeInfo> getAllChests() {
        // Copies the map but not its ChestTradeInfo values, so callers may add or drop keys freely
        // while edits to a value still reach the stored record.
        return new HashMap<>(tradeChests);
    }

    /**
     * Matches the owner string exactly, so the caller must pass the same player name that addOwner
     * stored.
     */
    public List<class_2338> getChestsOwnedBy(String playerName) {
        List<class_2338> result = new ArrayList<>();
        for (Map.Entry<class_2338, ChestTradeInfo> entry : tradeChests.entrySet()) {
            // getOwners builds a copy of the owner set for every entry, so the cost grows with
            // chests times owners.
            if (entry.getValue().getOwners().contains(playerName)) {
                result.add(entry.getKey());
            }
        }
        return result;
    }

    public static TradeChestData fromNbt(class_2487 nbt) {
        TradeChestData data = new TradeChestData();

        // Reads the list method_75 writes under "TradeChests"; each element holds a long-encoded
        // position under "Pos" and the record under "Info".
        class_2499 chestList = nbt.method_10554("TradeChests", 10);
        for (int i = 0; i < chestList.size(); i++) {
            class_2487 chestNbt = chestList.method_10602(i);
            // method_10092 rebuilds the position from the long that method_75 wrote with
            // method_10063, so the two calls must stay paired.
            class_2338 pos = class_2338.method_10092(chestNbt.method_10537("Pos"));
            ChestTradeInfo info = ChestTradeInfo.fromNbt(pos, chestNbt.method_10562("Info"));
            // If a position appears twice in the list, the later element replaces the earlier one.
            data.tradeChests.put(pos, info);
        }

        return data;
    }

    @Override
    public class_2487 method_75(class_2487 nbt) {
        class_2499 chestList = new class_2499();

        for (Map.Entry<class_2338, ChestTradeInfo> entry : tradeChests.entrySet()) {
            class_2487 chestNbt = new class_2487();
            chestNbt.method_10544("Pos", entry.getKey().method_10063());
            chestNbt.method_10566("Info", entry.getValue().toNbt());
            chestList.add(chestNbt);
        }

        nbt.method_10566("TradeChests", chestList);
        return nbt;
    }

    /**
     * Trade chest information
     */
    public static class ChestTradeInfo {
        /**
         * Not written by toNbt; fromNbt gets it from the enclosing entry's "Pos" and also hands it
         * to ShopStatistics.
         */
        private final class_2338 position;
        /**
         * addTrade and setTrades cap this at ModConfig's maxTradesPerShop, but fromNbt adds loaded
         * trades directly, so a saved list longer than the current cap is kept whole.
         */
        private final List<TradeOffer> trades;
        /**
         * Holds whatever strings addOwner received; toNbt writes each under a "UUID" tag and
         * fromNbt reads the same tag back.
         */
        private final Set<String> owners;
        private boolean isCreative;
        private String shopName;
        private ShopStatistics statistics;
        /**
         * Maps a player UUID string to the millisecond time of its last recorded trade. toNbt
         * doesn't save it, so after loading it is empty and every player passes the spacing check
         * once.
         */
        private final Map<String, Long> recentTrades;
        private boolean frozen;
        private boolean verified;
        /**
         * Positions are kept as the strings method_23854 returns, not as position objects, and
         * nothing here turns them back.
         */
        private final Set<String> linkedChests;

        public ChestTradeInfo(class_2338 position) {
            this.position = position;
            this.trades = new ArrayList<>();
            this.owners = new HashSet<>();
            this.isCreative = false;
            this.shopName = "";
            this.statistics = new ShopStatistics(position);
            this.recentTrades = new HashMap<>();
            this.frozen = false;
            this.verified = false;
            this.linkedChests = new HashSet<>();
        }

        public List<TradeOffer> getTrades() {
            // Copy of the list: adding or removing in it leaves the shop unchanged, though the
            // TradeOffer objects are shared.
            return new ArrayList<>(trades);
        }

        public void addTrade(TradeOffer offer) {
            int max = ModConfig.getInstance().maxTradesPerShop;
            // At the cap the offer is dropped without notice: with a cap of 10 and 10 trades held,
            // the call does nothing.
            if (trades.size() < max) {
                trades.add(offer);
            }
        }

        public void setTrades(List<TradeOffer> newTrades) {
            trades.clear();
            int max = ModConfig.getInstance().maxTradesPerShop;
            // Keeps only the first max offers in order: cap 5 and 8 given keeps indexes 0 to 4;
            // cap 0 leaves the list empty.
            trades.addAll(newTrades.subList(0, Math.min(newTrades.size(), max)));
        }

        public void removeTrade(int index) {
            // An index out of range is ignored; otherwise later trades shift down by one.
            if (index >= 0 && index < trades.size()) {
                trades.remove(index);
            }
        }

        public Set<String> getOwners() {
            return new HashSet<>(owners);
        }

        public void addOwner(String playerName) {
            owners.add(playerName);
        }

        public void removeOwner(String playerName) {
            owners.remove(playerName);
        }

        public boolean isOwner(String playerName) {
            return owners.contains(playerName);
        }

        public boolean isCreative() {
            return isCreative;
        }

        public void setCreative(boolean creative) {
            this.isCreative = creative;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public ShopStatistics getStatistics() {
            return statistics;
        }

        public boolean canTrade(String playerUuid) {
            // Checks run in this order: frozen, then the rate-limiting switch, then the player's
            // last trade time.
            if (frozen) return false;

            if (!ModConfig.getInstance().enableRateLimiting) return true;

            Long lastTrade = recentTrades.get(playerUuid);
            if (lastTrade == null) return true;

            long timeSince = System.currentTimeMillis() - lastTrade;
            // Integer division spreads the per-minute allowance evenly: 4 trades per minute gives
            // 15000 ms between trades, 7 gives 8571 ms. Only the latest time is kept, so this
            // spaces trades rather than counting them over a window.
            long minInterval = 60000 / ModConfig.getInstance().maxTradesPerMinute;

            // Example: last trade 10000 ms ago with a 15000 ms interval gives false.
            return timeSince >= minInterval;
        }

        public void recordTrade(String playerUuid) {
            // canTrade does not record anything, so the caller must call this after each trade for
            // the spacing to apply; it replaces the player's earlier time.
            recentTrades.put(playerUuid, System.currentTimeMillis());
        }

        public boolean isFrozen() {
            return frozen;
        }

        public void setFrozen(boolean frozen) {
            this.frozen = frozen;
        }

        public boolean isVerified() {
            return verified;
        }

        public void setVerified(boolean verified) {
            this.verified = verified;
        }

        public Set<String> getLinkedChests() {
            return new HashSet<>(linkedChests);
        }

        public void linkChest(class_2338 other) {
            // unlinkChest removes an entry only when the position gives the same method_23854
            // string as it did here.
            linkedChests.add(other.method_23854());
        }

        public void unlinkChest(class_2338 other) {
            linkedChests.remove(other.method_23854());
        }

        public class_2487 toNbt() {
            class_2487 nbt = new class_2487();

            class_2499 tradeList = new class_2499();
            for (TradeOffer trade : trades) {
                tradeList.add(trade.toNbt());
            }
            nbt.method_10566("Trades", tradeList);

            class_2499 ownerList = new class_2499();
            for (String owner : owners) {
                class_2487 ownerNbt = new class_2487();
                ownerNbt.method_10582("UUID", owner);
                ownerList.add(ownerNbt);
            }
            nbt.method_10566("Owners", ownerList);

            nbt.method_10556("Creative", isCreative);
            nbt.method_10582("ShopName", shopName);
            // Statistics are always written; fromNbt only replaces the default when the
            // "Statistics" key is present.
            nbt.method_10566("Statistics", statistics.toNbt());
            nbt.method_10556("Frozen", frozen);
            nbt.method_10556("Verified", verified);

            class_2499 linkedList = new class_2499();
            for (String linked : linkedChests) {
                class_2487 linkedNbt = new class_2487();
                linkedNbt.method_10582("Pos", linked);
                linkedList.add(linkedNbt);
            }
            nbt.method_10566("Linked", linkedList);

            return nbt;
        }

        public static ChestTradeInfo fromNbt(class_2338 pos, class_2487 nbt) {
            // Starts from constructor defaults, so anything the tag lacks keeps them.
            ChestTradeInfo info = new ChestTradeInfo(pos);

            class_2499 tradeList = nbt.method_10554("Trades", 10);
            for (int i = 0; i < tradeList.size(); i++) {
                info.trades.add(TradeOffer.fromNbt(tradeList.method_10602(i)));
            }

            class_2499 ownerList = nbt.method_10554("Owners", 10);
            for (int i = 0; i < ownerList.size(); i++) {
                info.owners.add(ownerList.method_10602(i).method_10558("UUID"));
            }

            info.isCreative = nbt.method_10577("Creative");
            info.shopName = nbt.method_10558("ShopName");
            info.frozen = nbt.method_10577("Frozen");
            info.verified = nbt.method_10577("Verified");

            // Without this key the ShopStatistics made by the constructor stays in place.
            if (nbt.method_10545("Statistics")) {
                info.statistics = ShopStatistics.fromNbt(pos, nbt.method_10562("Statistics"));
            }

            class_2499 linkedList = nbt.method_10554("Linked", 10);
            for (int i = 0; i < linkedList.size(); i++) {
                info.linkedChests.add(linkedList.method_10602(i).method_10558("Pos"));
            }

            return info;
        }
    }
}
