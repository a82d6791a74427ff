/*
 * Handles the two trade packets on the server: one saves a chest's shop name and trade list, the
 * other carries out one trade against the chest. A trade first passes checks in order: chest
 * present, valid index and quantity, shop not frozen, player not rate limited. It then runs as a
 * buy (player pays coins and gets items) or a sell (player gives items and gets coins). Every
 * check on both sides runs before anything moves, and a creative chest neither gives nor takes
 * goods. recordTrade then updates the statistics, the transaction log and the rate limit, and
 * saves the chest info.
 */
package com.cyritra.network;

import com.cyritra.item.CoinType;
import com.cyritra.network.payload.ExecuteTradePayload;
import com.cyritra.network.payload.SaveTradeSetupPayload;
import com.cyritra.util.PlayerCoinUtil;
import com.cyritra.util.TradeChestData;
import com.cyritra.util.TradeOffer;
import com.cyritra.util.TransactionLog;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1263;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2595;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TradeExecutionHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger("cyritra");
    /**
     * Until this runs, neither payload type has a receiver here; the response sender passed to
     * each receiver is ignored.
     */
    public static void register() {
        ServerPlayNetworking.registerGlobalReceiver(
                SaveTradeSetupPayload.TYPE,
                (payload, player, responseSender) -> onSaveTradeSetup(payload, player)
        );

        ServerPlayNetworking.registerGlobalReceiver(
                ExecuteTradePayload.TYPE,
                (payload, player, responseSender) -> onExecuteTrade(payload, player)
        );
    }

    private static void onSaveTradeSetup(SaveTradeSetupPayload payload, class_3222 player) {
        class_2338 chestPos = payload.getChestPos();
        class_1937 world = player.method_51469();

        TradeChestData data = TradeChestData.getOrCreate(world, chestPos);
        TradeChestData.ChestTradeInfo chestInfo = data.getChestInfo(chestPos);

        // Saving is allowed for a listed owner, matched by player name, or for a player for whom
        // method_5687(2) is true; anyone else gets a message and nothing is changed.
        if (!chestInfo.isOwner(player.method_5477().getString()) && !player.method_5687(2)) {
            player.method_7353(class_2561.method_43470("You don't own this trade chest!"), false);
            return;
        }

        // The stored trade list is replaced whole by the payload's list, not merged, and
        // setChestInfo stores the edited info back.
        chestInfo.setShopName(payload.getShopName());
        chestInfo.setTrades(payload.getTrades());
        data.setChestInfo(chestPos, chestInfo);

        player.method_7353(class_2561.method_43470("Trade setup saved! (" + payload.getTrades().size() + " trades)"), false);
    }

    private static void onExecuteTrade(ExecuteTradePayload payload, class_3222 player) {
        class_2338 chestPos = payload.getChestPos();
        int tradeIndex = payload.getTradeIndex();
        int quantity = payload.getQuantity();

        class_1937 world = player.method_51469();
        class_2586 chestEntity = world.method_8321(chestPos);

        if (!(chestEntity instanceof class_2595 chest)) {
            player.method_7353(class_2561.method_43470("Chest not found!"), false);
            return;
        }

        TradeChestData data = TradeChestData.getOrCreate(world, chestPos);
        TradeChestData.ChestTradeInfo chestInfo = data.getChestInfo(chestPos);

        // A negative quantity would turn the coin and item transfers around
        if (chestInfo == null || chestInfo.getTrades() == null ||
            tradeIndex < 0 || tradeIndex >= chestInfo.getTrades().size() || quantity < 0) {
            // A null chestInfo, a null trade list, an index outside 0 to size-1 or a negative
            // quantity all end here, e.g. index 3 on a list of 3 trades is refused.
            player.method_7353(class_2561.method_43470("Invalid trade!"), false);
            return;
        }

        if (chestInfo.isFrozen()) {
            player.method_7353(class_2561.method_43470("This shop is currently frozen!"), false);
            return;
        }

        // The rate limit is keyed by UUID, unlike ownership, which uses the name. A trade that
        // fails below returns before recordTrade, so it never calls chestInfo.recordTrade.
        if (!chestInfo.canTrade(player.method_5667().toString())) {
            player.method_7353(class_2561.method_43470("You are trading too fast! Please wait a moment."), false);
            return;
        }

        TradeOffer trade = chestInfo.getTrades().get(tradeIndex);
        // With a creative chest only the player's side of the trade happens; the chest's stock and
        // coins are neither checked nor changed.
        boolean isChestCreative = chestInfo.isCreative();

        if (trade.isBuying()) {
            executeBuyTrade(player, chest, trade, quantity, isChestCreative, chestPos, data);
        } else {
            executeSellTrade(player, chest, trade, quantity, isChestCreative, chestPos, data);
        }
    }

    private static void executeBuyTrade(class_3222 player, class_2595 chest,
                                       TradeOffer trade, int quantity, boolean isChestCreative,
                                       class_2338 chestPos, TradeChestData data) {
        int requiredCopper;
        int requiredIron;
        int requiredGold;
        int requiredCount;

        try {
            // Totals scale the per-trade price by quantity and add the secondary price when there
            // is one. For example, 2 iron plus a secondary 5 copper at quantity 3 gives 6 iron and
            // 15 copper. On int overflow, multiplyExact and addExact throw, and this becomes
            // "Invalid trade!" instead of a wrapped price.
            requiredCopper = Math.multiplyExact(trade.getCopperCost(), quantity);
            requiredIron = Math.multiplyExact(trade.getIronCost(), quantity);
            requiredGold = Math.multiplyExact(trade.getGoldCost(), quantity);

            if (trade.hasSecondaryCoins()) {
                requiredCopper = Math.addExact(requiredCopper, Math.multiplyExact(trade.getSecondaryCopperCost(), quantity));
                requiredIron = Math.addExact(requiredIron, Math.multiplyExact(trade.getSecondaryIronCost(), quantity));
                requiredGold = Math.addExact(requiredGold, Math.multiplyExact(trade.getSecondaryGoldCost(), quantity));
            }

            // Items handed over: offer quantity times trade count, e.g. 16 x 3 = 48.
            requiredCount = Math.multiplyExact(trade.getQuantity(), quantity);
        } catch (ArithmeticException e) {
            player.method_7353(class_2561.method_43470("Invalid trade!"), false);
            return;
        }

        // Each coin type must be covered on its own in this check, so a player with 1 gold and no
        // iron fails a 10 iron price.
        int playerCopper = PlayerCoinUtil.countCoinsInPlayer(player.method_31548(), CoinType.COPPER);
        int playerIron = PlayerCoinUtil.countCoinsInPlayer(player.method_31548(), CoinType.IRON);
        int playerGold = PlayerCoinUtil.countCoinsInPlayer(player.method_31548(), CoinType.GOLD);

        if (playerCopper < requiredCopper || playerIron < requiredIron || playerGold < requiredGold) {
            player.method_7353(class_2561.method_43470("You don't have enough coins!"), false);
            return;
        }

        if (!isChestCreative) {
            int chestStock = PlayerCoinUtil.countItems(chest, trade.getItemStack());
            if (chestStock < requiredCount) {
                player.method_7353(class_2561.method_43470("Not enough stock available! Only " + chestStock + " available."), false);
                return;
            }
        }

        // Coins leave the player before the chest is touched, and each failure below hands the
        // same three amounts back with addCoinsToPlayer.
        PlayerCoinUtil.removeCoinsFromPlayer(player.method_31548(), CoinType.COPPER, requiredCopper);
        PlayerCoinUtil.removeCoinsFromPlayer(player.method_31548(), CoinType.IRON, requiredIron);
        PlayerCoinUtil.removeCoinsFromPlayer(player.method_31548(), CoinType.GOLD, requiredGold);

        // tradeStack, at requiredCount, is both the matcher used to take items from the chest and
        // the stack the player receives.
        class_1799 tradeStack = trade.getItemStack().method_7972();
        tradeStack.method_7939(requiredCount);

        if (!isChestCreative) {
            // removeItems can still fail after the stock count passed; the coins are then refunded
            // before anything else changes.
            if (!PlayerCoinUtil.removeItems(chest, tradeStack, tradeStack.method_7947())) {
                player.method_7353(class_2561.method_43470("Not enough stock in chest!"), false);
                PlayerCoinUtil.addCoinsToPlayer(player.method_31548(), CoinType.COPPER, requiredCopper);
                PlayerCoinUtil.addCoinsToPlayer(player.method_31548(), CoinType.IRON, requiredIron);
                PlayerCoinUtil.addCoinsToPlayer(player.method_31548(), CoinType.GOLD, requiredGold);
                return;
            }
            // Room for the payment is checked only after the items have left the chest, so slots
            // they emptied count as room. On failure the items go back through insertItemStack and
            // the coins are refunded.
            if (!hasRoomForCoins(chest, requiredCopper, requiredIron, requiredGold)) {
                insertItemStack(chest, tradeStack);
                player.method_7353(class_2561.method_43470("Shop inventory is full!"), false);
                PlayerCoinUtil.addCoinsToPlayer(player.method_31548(), CoinType.COPPER, requiredCopper);
                PlayerCoinUtil.addCoinsToPlayer(player.method_31548(), CoinType.IRON, requiredIron);
                PlayerCoinUtil.addCoinsToPlayer(player.method_31548(), CoinType.GOLD, requiredGold);
                return;
            }
        }

        player.method_31548().method_7398(tradeStack);

        if (!isChestCreative) {
            // Payment enters the chest only after every check above has passed; a creative chest
            // takes no payment.
            PlayerCoinUtil.addCoinsToInventory(chest, CoinType.COPPER, requiredCopper);
            PlayerCoinUtil.addCoinsToInventory(chest, CoinType.IRON, requiredIron);
            PlayerCoinUtil.addCoinsToInventory(chest, CoinType.GOLD, requiredGold);
        }

        recordTrade(player, trade, requiredCount, requiredCopper, requiredIron, requiredGold, true, chestPos, data);

        player.method_7353(class_2561.method_43470("Transaction complete!"), false);
    }

    private static void executeSellTrade(class_3222 player, class_2595 chest,
                                        TradeOffer trade, int quantity, boolean isChestCreative,
                                        class_2338 chestPos, TradeChestData data) {
        // The copy first matches the player's items and later, with its count set, is the stack
        // inserted into the chest.
        class_1799 tradeStack = trade.getItemStack().method_7972();
        int requiredCount;
        int requiredCopper;
        int requiredIron;
        int requiredGold;

        try {
            // Same scaling and overflow handling as executeBuyTrade, but these totals are what the
            // chest pays the player.
            requiredCount = Math.multiplyExact(trade.getQuantity(), quantity);

            requiredCopper = Math.multiplyExact(trade.getCopperCost(), quantity);
            requiredIron = Math.multiplyExact(trade.getIronCost(), quantity);
            requiredGold = Math.multiplyExact(trade.getGoldCost(), quantity);

            if (trade.hasSecondaryCoins()) {
                requiredCopper = Math.addExact(requiredCopper, Math.multiplyExact(trade.getSecondaryCopperCost(), quantity));
                requiredIron = Math.addExact(requiredIron, Math.multiplyExact(trade.getSecondaryIronCost(), quantity));
                requiredGold = Math.addExact(requiredGold, Math.multiplyExact(trade.getSecondaryGoldCost(), quantity));
            }
        } catch (ArithmeticException e) {
            player.method_7353(class_2561.method_43470("Invalid trade!"), false);
            return;
        }

        if (!hasEnoughItems(player.method_31548(), tradeStack, requiredCount)) {
            player.method_7353(class_2561.method_43470("You don't have the required items!"), false);
            return;
        }

        if (!isChestCreative) {
            int maxStock = trade.getMaxStock();
            int chestStock = PlayerCoinUtil.countItems(chest, trade.getItemStack());
            
            // A maxStock of -1 means no cap. The sum is done in long so it cannot wrap, e.g. 60 in
            // stock plus 10 with a max of 64 is refused.
            if (maxStock != -1 && ((long) chestStock + requiredCount) > maxStock) {
                player.method_7353(class_2561.method_43470("Shop inventory is full! Max stock: " + maxStock), false);
                return;
            }

            if (spaceFor(chest, tradeStack) < requiredCount) {
                player.method_7353(class_2561.method_43470("Shop inventory is full!"), false);
                return;
            }
        }

        if (!isChestCreative) {
            int chestCopper = PlayerCoinUtil.countCoins(chest, CoinType.COPPER);
            int chestIron = PlayerCoinUtil.countCoins(chest, CoinType.IRON);
            int chestGold = PlayerCoinUtil.countCoins(chest, CoinType.GOLD);

            if (chestCopper < requiredCopper || chestIron < requiredIron || chestGold < requiredGold) {
                player.method_7353(class_2561.method_43470("Chest doesn't have enough coins!"), false);
                return;
            }
        }

        tradeStack.method_7939(requiredCount);
        // Items leave the player before any coins move; if fewer than requiredCount are found now,
        // the trade stops before the chest or the player's coins change.
        if (!removeItemsFromPlayer(player.method_31548(), tradeStack)) {
            player.method_7353(class_2561.method_43470("You don't have the required items!"), false);
            return;
        }

        if (!isChestCreative) {
            PlayerCoinUtil.removeCoins(chest, CoinType.COPPER, requiredCopper);
            PlayerCoinUtil.removeCoins(chest, CoinType.IRON, requiredIron);
            PlayerCoinUtil.removeCoins(chest, CoinType.GOLD, requiredGold);
        }

        PlayerCoinUtil.addCoinsToPlayer(player.method_31548(), CoinType.COPPER, requiredCopper);
        PlayerCoinUtil.addCoinsToPlayer(player.method_31548(), CoinType.IRON, requiredIron);
        PlayerCoinUtil.addCoinsToPlayer(player.method_31548(), CoinType.GOLD, requiredGold);

        if (!isChestCreative) {
            // Items go into the chest only for a non-creative chest; the count is set again just
            // before insertion.
            tradeStack.method_7939(requiredCount);
            insertItemStack(chest, tradeStack);
        }

        recordTrade(player, trade, requiredCount, requiredCopper, requiredIron, requiredGold, false, chestPos, data);

        player.method_7353(class_2561.method_43470("Transaction complete!"), false);
    }

    /**
     * Records a completed trade in the shop's statistics (a buy trade is the shop's sale, a sell
     * trade its purchase) and the transaction log, starts the player's rate limit interval, and
     * saves the chest info.
     */
    private static void recordTrade(class_3222 player, TradeOffer trade, int count, int copper, int iron, int gold,
                                    boolean wasPurchase, class_2338 chestPos, TradeChestData data) {
        // The info is read again and saved back at the end, so the statistics and rate-limit
        // changes are stored with the chest.
        TradeChestData.ChestTradeInfo chestInfo = data.getChestInfo(chestPos);
        String playerUuid = player.method_5667().toString();
        class_1799 tradedStack = trade.getItemStack().method_7972();
        tradedStack.method_7939(count);

        // Owners are joined into one text field, e.g. two owners become "A, B". The copper value
        // passed to the statistics comes from the transaction built from the scaled totals.
        TransactionLog.Transaction transaction = new TransactionLog.Transaction(
                player.method_5477().getString(), playerUuid, String.join(", ", chestInfo.getOwners()),
                chestPos, tradedStack, copper, iron, gold, wasPurchase, false, null);
        if (wasPurchase) {
            chestInfo.getStatistics().recordSale(tradedStack, transaction.getTotalCopperValue(), playerUuid);
        } else {
            chestInfo.getStatistics().recordPurchase(tradedStack, transaction.getTotalCopperValue(), playerUuid);
        }
        TransactionLog.logTransaction(transaction);
        chestInfo.recordTrade(playerUuid);

        data.setChestInfo(chestPos, chestInfo);
    }

    /**
     * Sums the counts of every slot matching item under method_31577, ignoring item's own count,
     * so a requiredCount of 0 always passes.
     */
    private static boolean hasEnoughItems(class_1263 inventory, class_1799 item, int requiredCount) {
        int count = 0;
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            if (class_1799.method_31577(stack, item)) {
                count += stack.method_7947();
            }
        }
        return count >= requiredCount;
    }

    /**
     * Takes from matching slots in slot order until the count is gone, shrinking stacks in place,
     * so whatever was taken stays taken even when the result is false.
     */
    private static boolean removeItemsFromPlayer(class_1263 inventory, class_1799 requiredItem) {
        int requiredCount = requiredItem.method_7947();
        int remaining = requiredCount;

        for (int i = 0; i < inventory.method_5439() && remaining > 0; i++) {
            class_1799 stack = inventory.method_5438(i);
            if (class_1799.method_31577(stack, requiredItem)) {
                int toRemove = Math.min(stack.method_7947(), remaining);
                stack.method_7934(toRemove);
                remaining -= toRemove;
            }
        }

        return remaining == 0;
    }

    /** How many of the stack fit into the inventory's empty slots and the stacks it combines with. */
    private static int spaceFor(class_1263 inventory, class_1799 stack) {
        int space = 0;
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 target = inventory.method_5438(i);
            if (target.method_7960()) {
                // An empty slot takes a full stack and a matching slot takes the gap to its max,
                // e.g. 3 empty slots plus a stack of 40 with max 64 give 3*64 + 24 = 216.
                space += stack.method_7914();
            } else if (class_1799.method_31577(target, stack)) {
                space += stack.method_7914() - target.method_7947();
            }
        }
        return space;
    }

    /** Whether the coins fit into the part-stacks of each coin and the empty slots they share. */
    private static boolean hasRoomForCoins(class_1263 inventory, int copper, int iron, int gold) {
        int emptySlots = 0;
        for (int i = 0; i < inventory.method_5439(); i++) {
            if (inventory.method_5438(i).method_7960()) emptySlots++;
        }
        int slotsNeeded = 0;
        int[] amounts = {copper, iron, gold};
        CoinType[] types = {CoinType.COPPER, CoinType.IRON, CoinType.GOLD};
        for (int t = 0; t < types.length; t++) {
            class_1799 coin = new class_1799(types[t].getItem());
            // spaceFor minus the empty-slot share leaves the room in this coin's existing
            // part-stacks. rest is what still needs empty slots, and it is negative when the
            // part-stacks absorb everything.
            int rest = amounts[t] - (spaceFor(inventory, coin) - emptySlots * coin.method_7914());
            // Ceiling division, clamped at zero, turns rest into whole slots, e.g. rest 65 with
            // max 64 gives (65 + 63) / 64 = 2.
            slotsNeeded += Math.max(0, rest + coin.method_7914() - 1) / coin.method_7914();
        }
        return slotsNeeded <= emptySlots;
    }

    /**
     * Fills slots in slot order, topping up matching stacks and copying into empty slots up to the
     * max per stack. Anything still left after the last slot is not placed, so callers first check
     * room or reinsert items they have just removed.
     */
    private static void insertItemStack(class_1263 inventory, class_1799 stack) {
        int remaining = stack.method_7947();

        for (int i = 0; i < inventory.method_5439() && remaining > 0; i++) {
            class_1799 target = inventory.method_5438(i);
            if (target.method_7960()) {
                int toMove = Math.min(remaining, stack.method_7914());
                class_1799 newStack = stack.method_7972();
                newStack.method_7939(toMove);
                inventory.method_5447(i, newStack);
                remaining -= toMove;
            } else if (class_1799.method_31577(target, stack)) {
                int space = stack.method_7914() - target.method_7947();
                int toMove = Math.min(remaining, space);
                target.method_7933(toMove);
                remaining -= toMove;
            }
        }
    }
}
