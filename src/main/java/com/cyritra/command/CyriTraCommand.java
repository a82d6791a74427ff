/*
 * Registers the /cyritra command tree and runs its handlers, which act on the chest block the
 * calling player is aimed at and read or change its TradeChestData entry. Most handlers follow the
 * same steps: require a player, take the block from method_5745, check that it is one of the two
 * chest blocks, load its ChestTradeInfo, check ownership where needed, then change it and write it
 * back with setChestInfo. Results go back through method_9226 or method_9213 on the source.
 * Handlers return 1 on success and 0 on any refusal, which is Brigadier's integer result. Other
 * shared state is the ModConfig singleton, TransactionLog, and a backups folder on disk.
 */
package com.cyritra.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.cyritra.config.ModConfig;
import com.cyritra.util.ShopStatistics;
import com.cyritra.util.TradeChestData;
import com.cyritra.util.TradeOffer;
import com.cyritra.util.TransactionLog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2595;
import net.minecraft.class_2625;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3965;

/**
 * Brigadier tree for /cyritra. Subcommands without a requires() are open to every player, and
 * any ownership check happens inside the handler. Level 2 gates the moderator commands and level 3
 * the admin commands.
 */
public class CyriTraCommand {

    /**
     * Builds one literal root with each subcommand as a child. A requires() predicate that fails
     * makes that child unusable for the source, so Brigadier enforces the levels before any
     * handler runs. rename takes a greedyString, so the name may hold spaces and must be the last
     * token. history only exists with its days argument, limited to 1 through 30, so a bare
     * "/cyritra history" does not parse.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("cyritra")

                // Creative mode toggle
                .then(class_2170.method_9247("creative")
                        .requires(source -> source.method_9259(2)) // OP level 2+
                        .executes(CyriTraCommand::executeCreative))

                // Shop management
                .then(class_2170.method_9247("rename")
                        .then(class_2170.method_9244("name", StringArgumentType.greedyString())
                                .executes(CyriTraCommand::executeRename)))

                .then(class_2170.method_9247("restock")
                        .executes(CyriTraCommand::executeRestock))

                .then(class_2170.method_9247("history")
                        .requires(source -> source.method_9259(2)) // Moderator level
                        .then(class_2170.method_9244("days", IntegerArgumentType.integer(1, 30))
                                .executes(CyriTraCommand::executeHistory)))

                .then(class_2170.method_9247("stats")
                        .executes(CyriTraCommand::executeStats))

                // Verification system - moderator only
                .then(class_2170.method_9247("verify")
                        .requires(source -> source.method_9259(2)) // Moderator level
                        .executes(CyriTraCommand::executeVerify))

                // Admin commands
                .then(class_2170.method_9247("backup")
                        .requires(source -> source.method_9259(3)) // Admin level
                        .executes(CyriTraCommand::executeBackup))

                .then(class_2170.method_9247("reload")
                        .requires(source -> source.method_9259(3)) // Admin level
                        .executes(CyriTraCommand::executeReload))

                // Trade chest ownership
                .then(class_2170.method_9247("tradechest")
                        .executes(CyriTraCommand::executeTradechest))

                .then(class_2170.method_9247("addowner")
                        .then(class_2170.method_9244("player", StringArgumentType.word())
                                .executes(CyriTraCommand::executeAddOwner)))

                .then(class_2170.method_9247("removeowner")
                        .then(class_2170.method_9244("player", StringArgumentType.word())
                                .executes(CyriTraCommand::executeRemoveOwner)))

                .then(class_2170.method_9247("help")
                        .executes(CyriTraCommand::executeHelp))

                .then(class_2170.method_9247("adminaccess")
                        .requires(source -> source.method_9259(3)) // Admin level only
                        .executes(CyriTraCommand::executeAdminAccess))
        );
    }

    /**
     * Flips the creative flag on the targeted registered trade chest, and a second call flips it
     * back. The only gate is the level-2 requires() on its node; this handler itself checks no
     * ownership.
     */
    private static int executeCreative(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        class_3222 player = source.method_44023();

        if (player == null) {
            source.method_9213(class_2561.method_43470("§cThis command can only be used by players"));
            return 0;
        }

        class_2338 chestPos = getTargetedChest(player);
        if (chestPos == null) {
            source.method_9213(class_2561.method_43470("§cYou must be looking at a trade chest"));
            return 0;
        }

        TradeChestData data = TradeChestData.getOrCreate(player.method_37908(), chestPos);
        TradeChestData.ChestTradeInfo info = data.getChestInfo(chestPos);

        // Toggle creative mode
        info.setCreative(!info.isCreative());
        // Writes the changed info back through setChestInfo so the change goes through
        // TradeChestData rather than resting on the object alone. The isCreative() read below sees
        // the new value, so the message matches what was stored.
        data.setChestInfo(chestPos, info);

        if (info.isCreative()) {
            source.method_9226(() -> class_2561.method_43470("§aEnabled creative mode for this shop"), true);
        } else {
            source.method_9226(() -> class_2561.method_43470("§cDisabled creative mode for this shop"), true);
        }

        return 1;
    }

    /**
     * Sets the shop name to the whole greedy argument, for an owner or for a caller that passes
     * method_5687(2). Unlike most handlers, it returns 0 with no message when no player is behind
     * the source.
     */
    private static int executeRename(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        class_3222 player = source.method_44023();

        if (player == null) {
            return 0;
        }

        String name = StringArgumentType.getString(context, "name");
        class_2338 chestPos = getTargetedChest(player);

        if (chestPos == null) {
            source.method_9213(class_2561.method_43470("§cYou must be looking at a trade chest"));
            return 0;
        }

        TradeChestData data = TradeChestData.getOrCreate(player.method_37908(), chestPos);
        TradeChestData.ChestTradeInfo info = data.getChestInfo(chestPos);

        // Ownership is tested with isOwner on the name from method_5477, so any name in the owner
        // list may rename, not only the player who registered the chest.
        if (!info.isOwner(player.method_5477().getString()) && !player.method_5687(2)) {
            source.method_9213(class_2561.method_43470("§cYou don't own this shop"));
            return 0;
        }

        info.setShopName(name);
        data.setChestInfo(chestPos, info);

        source.method_9226(() -> class_2561.method_43470("§aShop renamed to: §e" + name), false);
        return 1;
    }

    /**
     * Moves matching items from the player's inventory into the stock counters of the chest's buy
     * offers, capped by each offer's maxStock. Items leave the inventory and only the offer's
     * counter grows; this handler places nothing into the chest block.
     */
    private static int executeRestock(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        class_3222 player = source.method_44023();

        if (player == null) {
            source.method_9213(class_2561.method_43470("§cYou must be a player to use this command"));
            return 0;
        }

        class_2338 chestPos = getTargetedChest(player);

        if (chestPos == null) {
            source.method_9213(class_2561.method_43470("§cYou must be looking at a trade chest"));
            return 0;
        }

        TradeChestData data = TradeChestData.getOrCreate(player.method_37908(), chestPos);
        TradeChestData.ChestTradeInfo info = data.getChestInfo(chestPos);

        // Allow owners or OPs (Admin level 2+)
        if (!info.isOwner(player.method_5477().getString()) && !player.method_5687(2)) {
            source.method_9213(class_2561.method_43470("§cYou don't own this shop"));
            return 0;
        }

        int restockedCount = 0;

        // Each offer gets a fresh scan of the inventory. Items already taken for an earlier offer
        // are therefore not counted again for a later offer of the same item.
        for (TradeOffer offer : info.getTrades()) {
            // Only restock buy offers that have a stock limit
            if (offer.isBuying() && !offer.getItemStack().method_7960() && offer.getMaxStock() > 0) {
                // Check what items are available in the player's inventory
                int availableItems = 0;
                // The first pass only counts. Nothing is removed until toAdd is known, so a
                // restock never takes more than the offer has room for.
                for (int i = 0; i < player.method_31548().method_5439(); i++) {
                    class_1799 stack = player.method_31548().method_5438(i);
                    // Matches on item and data through method_31577, so stacks that carry other
                    // data (enchanted or renamed) are left alone.
                    if (class_1799.method_31577(stack, offer.getItemStack())) {
                        availableItems += stack.method_7947();
                    }
                }

                // Restock up to max stock
                if (availableItems > 0) {
                    // canAdd is the free room: maxStock 64 and currentStock 40 give 24, and with
                    // 30 matching items held, toAdd = min(30, 24) = 24. If currentStock is already
                    // at or above maxStock, canAdd is zero or negative and the toAdd > 0 test
                    // skips the offer.
                    int canAdd = offer.getMaxStock() - offer.getCurrentStock();
                    int toAdd = Math.min(availableItems, canAdd);

                    if (toAdd > 0) {
                        // Actually remove the items from the player's inventory
                        int remaining = toAdd;
                        // The second pass walks the slots in the same order as the counting pass
                        // and stops once remaining reaches zero. Because the count found at least
                        // toAdd items, the loop always takes all of them: taking 24 from slots
                        // holding 10 and 20 removes 10 from the first and 14 from the second.
                        for (int i = 0; i < player.method_31548().method_5439() && remaining > 0; i++) {
                            class_1799 stack = player.method_31548().method_5438(i);
                            if (class_1799.method_31577(stack, offer.getItemStack())) {
                                int remove = Math.min(stack.method_7947(), remaining);
                                stack.method_7934(remove);
                                remaining -= remove;
                            }
                        }

                        // The stock counter rises by exactly what was taken, and restockedCount
                        // sums this over all offers for the final message.
                        offer.setCurrentStock(offer.getCurrentStock() + toAdd);
                        restockedCount += toAdd;
                    }
                }
            }
        }

        // The info is written back even when nothing was restocked. The handler still returns 1 in
        // that case and reports "Restocked 0 items".
        data.setChestInfo(chestPos, info);

        // Copied into a new local because restockedCount is reassigned in the loop, and a lambda
        // may only capture effectively final variables.
        int count = restockedCount;
        source.method_9226(() -> class_2561.method_43470("§aRestocked " + count + " items"), false);
        return 1;
    }

    /**
     * Lists transactions logged for the targeted position within the given number of days, reading
     * TransactionLog directly by position. The position must still pass getTargetedChest, so the
     * chest has to be registered.
     */
    private static int executeHistory(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        class_3222 player = source.method_44023();

        if (player == null) {
            return 0;
        }

        int days = IntegerArgumentType.getInteger(context, "days");
        class_2338 chestPos = getTargetedChest(player);

        if (chestPos == null) {
            source.method_9213(class_2561.method_43470("§cYou must be looking at a trade sign"));
            return 0;
        }

        List<TransactionLog.Transaction> transactions =
                TransactionLog.getTransactionsForShop(chestPos, days);

        source.method_9226(() -> class_2561.method_43470("§6=== Transaction History (Last " + days + " days) ==="), false);
        source.method_9226(() -> class_2561.method_43470("§7Total transactions: §e" + transactions.size()), false);

        // The header shows the full count, but only the first 10 entries in list order are
        // printed, so 25 matches show the count 25 and ten lines. Each line prints the three cost
        // fields separately as g, i and c, not as a combined total.
        transactions.stream().limit(10).forEach(t -> {
            String action = t.wasPurchase ? "§aBought" : "§cSold";
            source.method_9226(() -> class_2561.method_43470(
                    action + " §fx" + t.itemCount + " " + t.itemName +
                            " §7for §6" + t.goldCost + "g §7" + t.ironCost + "i §c" + t.copperCost + "c"
            ), false);
        });

        return 1;
    }

    /**
     * Prints the name, owners and ShopStatistics figures of the targeted registered chest. Any
     * player may run it, with no owner or level check.
     */
    private static int executeStats(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        class_3222 player = source.method_44023();

        if (player == null) {
            return 0;
        }

        class_2338 chestPos = getTargetedChest(player);

        if (chestPos == null) {
            source.method_9213(class_2561.method_43470("§cYou must be looking at a trade chest"));
            return 0;
        }

        TradeChestData data = TradeChestData.getOrCreate(player.method_37908(), chestPos);
        TradeChestData.ChestTradeInfo info = data.getChestInfo(chestPos);
        ShopStatistics stats = info.getStatistics();

        source.method_9226(() -> class_2561.method_43470("§6=== Shop Statistics ==="), false);
        // An empty shop name is shown as "Unnamed" instead of a blank.
        source.method_9226(() -> class_2561.method_43470("§7Shop Name: §e" + (info.getShopName().isEmpty() ? "Unnamed" : info.getShopName())), false);

        // Joins owner names with ", " by adding the separator before every name but the first, so
        // owners A and B give "A, B". An empty list would print "None", though any chest returned
        // by getTargetedChest has at least one owner.
        StringBuilder owners = new StringBuilder();
        for (String owner : info.getOwners()) {
            if (owners.length() > 0) owners.append(", ");
            owners.append(owner);
        }
        source.method_9226(() -> class_2561.method_43470("§7Owners: §e" + (owners.length() > 0 ? owners.toString() : "None")), false);
        
        source.method_9226(() -> class_2561.method_43470("§7Total Sales: §a" + stats.getTotalSales()), false);
        source.method_9226(() -> class_2561.method_43470("§7Total Purchases: §c" + stats.getTotalPurchases()), false);
        source.method_9226(() -> class_2561.method_43470("§7Revenue: §6" + stats.getTotalRevenue() + " copper"), false);
        source.method_9226(() -> class_2561.method_43470("§7Expenses: §c" + stats.getTotalExpenses() + " copper"), false);
        source.method_9226(() -> class_2561.method_43470("§7Net Profit: §e" + stats.getNetProfit() + " copper"), false);
        source.method_9226(() -> class_2561.method_43470("§7Unique Customers: §b" + stats.getUniqueCustomers()), false);
        source.method_9226(() -> class_2561.method_43470("§7Most Popular Item: §d" + stats.getMostPopularItem()), false);
        // The hour value is printed with ":00" appended, so 14 shows as "14:00".
        source.method_9226(() -> class_2561.method_43470("§7Best Selling Hour: §9" + stats.getBestSellingHour() + ":00"), false);
        source.method_9226(() -> class_2561.method_43470("§7Best Selling Day: §9" + stats.getBestSellingDay()), false);

        return 1;
    }

    /**
     * Flips the verified flag on the targeted registered chest, and calling it again removes the
     * mark. It is guarded only by the level-2 requires() on its node.
     */
    private static int executeVerify(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        class_3222 player = source.method_44023();

        if (player == null) {
            return 0;
        }

        class_2338 chestPos = getTargetedChest(player);

        if (chestPos == null) {
            source.method_9213(class_2561.method_43470("§cYou must be looking at a trade chest"));
            return 0;
        }

        TradeChestData data = TradeChestData.getOrCreate(player.method_37908(), chestPos);
        TradeChestData.ChestTradeInfo info = data.getChestInfo(chestPos);

        info.setVerified(!info.isVerified());
        data.setChestInfo(chestPos, info);

        if (info.isVerified()) {
            source.method_9226(() -> class_2561.method_43470("§a✓ Shop verified!"), true);
        } else {
            source.method_9226(() -> class_2561.method_43470("§cShop verification removed"), true);
        }

        return 1;
    }

    /**
     * Writes one text line per stored chest, in the form "position: NBT", to a file in a "backups"
     * folder resolved against the process's working directory. createDirectories does nothing if
     * that folder already exists.
     */
    private static int executeBackup(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();

        try {
            Path backupDir = Paths.get("backups");
            Files.createDirectories(backupDir);

            // The timestamp has one-second resolution, so two backups made in the same second
            // target the same file. Files.write with no options then replaces that file's
            // contents.
            String timestamp = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());
            Path backupFile = backupDir.resolve("cyritra_backup_" + timestamp + ".json");

            StringBuilder content = new StringBuilder();
            // Walks the map from getAllChests() with forEach, serialising each info with toNbt()
            // and ending each entry with a newline.
            TradeChestData.getOrCreate(source.method_9225(), null).getAllChests().forEach((pos, info) ->
                    content.append(pos.method_23854()).append(": ").append(info.toNbt()).append("\n"));
            Files.write(backupFile, content.toString().getBytes());

            source.method_9226(() -> class_2561.method_43470("§aBackup created: " + backupFile.getFileName()), true);
        } catch (Exception e) {
            // Any exception from creating the folder, collecting the data or writing the file
            // becomes an error message with its getMessage() text and a result of 0.
            source.method_9213(class_2561.method_43470("§cBackup failed: " + e.getMessage()));
            return 0;
        }

        return 1;
    }

    /**
     * Asks the ModConfig singleton to reload and then reports success. Nothing here catches an
     * exception from reload(), so one would leave this method before the message is sent.
     */
    private static int executeReload(CommandContext<class_2168> context) {
        ModConfig.getInstance().reload();
        context.getSource().method_9226(() -> class_2561.method_43470("§aConfiguration reloaded!"), true);
        return 1;
    }

    /**
     * Prints a fixed list of subcommands without checking the caller's level, so every player also
     * sees the moderator and admin lines.
     */
    private static int executeHelp(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();

        source.method_9226(() -> class_2561.method_43470("§6=== RP Currency Commands ==="), false);
        source.method_9226(() -> class_2561.method_43470("§e/cyritra tradechest §7- Create/register a trade chest"), false);
        source.method_9226(() -> class_2561.method_43470("§e/cyritra rename <name> §7- Rename your shop"), false);
        source.method_9226(() -> class_2561.method_43470("§e/cyritra addowner <player> §7- Add a co-owner to your shop"), false);
        source.method_9226(() -> class_2561.method_43470("§e/cyritra removeowner <player> §7- Remove a co-owner from your shop"), false);
        source.method_9226(() -> class_2561.method_43470("§e/cyritra restock §7- Restock shop from your inventory"), false);
        source.method_9226(() -> class_2561.method_43470("§e/cyritra stats §7- View shop statistics"), false);
        source.method_9226(() -> class_2561.method_43470("§e/cyritra creative §7- Toggle creative (infinite) mode (Owner only)"), false);
        source.method_9226(() -> class_2561.method_43470("§6—— Moderator Commands (Op Level 2) ——"), false);
        source.method_9226(() -> class_2561.method_43470("§e/cyritra verify §7- Verify a shop as trustworthy"), false);
        source.method_9226(() -> class_2561.method_43470("§e/cyritra history <days> §7- View transaction history"), false);
        source.method_9226(() -> class_2561.method_43470("§6—— Admin Commands (Op Level 3) ——"), false);
        source.method_9226(() -> class_2561.method_43470("§e/cyritra backup §7- Create a data backup"), false);
        source.method_9226(() -> class_2561.method_43470("§e/cyritra reload §7- Reload configuration"), false);
        source.method_9226(() -> class_2561.method_43470("§e/cyritra adminaccess §7- Toggle admin access to all chests"), false);

        return 1;
    }

    /**
     * Flips adminCanAccessAllChests on the shared ModConfig instance and saves it before
     * reporting, so the message states the value that was saved. Nothing in this handler reads the
     * flag beyond choosing the message.
     */
    private static int executeAdminAccess(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        ModConfig config = ModConfig.getInstance();

        // Toggle admin access
        config.adminCanAccessAllChests = !config.adminCanAccessAllChests;
        config.save();

        if (config.adminCanAccessAllChests) {
            source.method_9226(() -> class_2561.method_43470("§aAdmin override enabled: OPs/Admins can now access any trade chest"), true);
        } else {
            source.method_9226(() -> class_2561.method_43470("§cAdmin override disabled: OPs/Admins can only access chests they own"), true);
        }

        return 1;
    }

    /**
     * Returns the hit position only if the block is one of the two chest blocks, holds a
     * class_2595 block entity, and its ChestTradeInfo has at least one owner; otherwise it returns
     * null. Callers treat null as "not looking at a trade chest".
     */
    private static class_2338 getTargetedChest(class_3222 player) {
        class_239 hitResult = player.method_5745(5.0, 0.0f, false);

        // A hit of any other kind ends the check here, and the cast below only happens after this
        // test passes.
        if (hitResult.method_17783() != class_239.class_240.field_1332) {
            return null;
        }

        class_3965 blockHitResult = (class_3965) hitResult;
        class_2338 pos = blockHitResult.method_17777();
        class_1937 world = player.method_37908();

        class_2680 state = world.method_8320(pos);

        // Check if it's a chest
        if (state.method_26204() != class_2246.field_10034 &&
                state.method_26204() != class_2246.field_10380) {
            return null;
        }

        // Check that it has a chest block entity
        class_2586 blockEntity = world.method_8321(pos);
        if (!(blockEntity instanceof class_2595)) {
            return null;
        }

        // getOrCreate runs for every chest that reaches this point, registered or not. An empty
        // owner list is what marks an unregistered chest.
        TradeChestData data = TradeChestData.getOrCreate(world, pos);
        TradeChestData.ChestTradeInfo info = data.getChestInfo(pos);

        // It's a registered trade chest only if it has owners
        if (info.getOwners().isEmpty()) {
            return null;
        }

        return pos;
    }

    /**
     * Matches any block whose toString() contains "sign" as a plain, case-sensitive substring.
     */
    private static boolean isSign(class_2680 state) {
        return state.method_26204().toString().contains("sign");
    }

    private static boolean isTradeSign(class_2625 sign) {
        // Check all front lines of the sign for [Trade]
        for (int i = 0; i < 4; i++) {
            String line = sign.method_49853().method_49859(i, false).getString();
            if (line.contains("[Trade]")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tries the six neighbours in the fixed order of the array and returns the first that holds
     * either chest block, so when several chests touch the sign the earlier entry wins. It checks
     * only the block, not a block entity or ownership; null means none of the six is a chest.
     */
    private static class_2338 findAttachedChest(class_1937 world, class_2338 signPos) {
        // Check adjacent blocks for chest
        class_2338[] positions = {
                signPos.method_10074(),
                signPos.method_10084(),
                signPos.method_10095(),
                signPos.method_10072(),
                signPos.method_10078(),
                signPos.method_10067()
        };

        for (class_2338 pos : positions) {
            class_2680 state = world.method_8320(pos);
            if (state.method_26204() == class_2246.field_10034 ||
                    state.method_26204() == class_2246.field_10380) {
                return pos;
            }
        }

        return null;
    }

    /**
     * Registers the chest the player is aimed at by making the caller its first owner. It repeats
     * the hit and block checks inline instead of calling getTargetedChest, because that helper
     * returns null for chests with no owners, and those are exactly the chests this command must
     * accept.
     */
    private static int executeTradechest(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        class_3222 player = source.method_44023();

        if (player == null) {
            source.method_9213(class_2561.method_43470("§cYou must be a player to use this command"));
            return 0;
        }

        // Get the chest position from the player's line of sight
        class_239 hitResult = player.method_5745(5.0, 0.0f, false);
        if (hitResult.method_17783() != class_239.class_240.field_1332) {
            source.method_9213(class_2561.method_43470("§cYou must be looking at a chest"));
            return 0;
        }

        class_3965 blockHit = (class_3965) hitResult;
        class_2338 chestPos = blockHit.method_17777();
        class_1937 world = player.method_37908();
        class_2680 state = world.method_8320(chestPos);

        // Check if it's a chest
        if (state.method_26204() != class_2246.field_10034 &&
                state.method_26204() != class_2246.field_10380) {
            source.method_9213(class_2561.method_43470("§cYou must be looking at a chest"));
            return 0;
        }

        // Check if chest is already registered
        TradeChestData data = TradeChestData.getOrCreate(world, chestPos);
        TradeChestData.ChestTradeInfo info = data.getChestInfo(chestPos);

        // A chest that already has any owner is refused, so a second player cannot take over an
        // existing trade chest through this command.
        if (!info.getOwners().isEmpty()) {
            source.method_9213(class_2561.method_43470("§cThis chest is already a trade chest! Use /cyritra addowner <player> to add additional owners."));
            return 0;
        }

        // Register as trade chest with player as first owner
        String playerName = player.method_5477().getString();
        info.addOwner(playerName);
        data.setChestInfo(chestPos, info);

        // The position appears in the message through the string form of chestPos itself.
        source.method_9226(() -> class_2561.method_43470("§aChest at " + chestPos + " is now a trade chest. You are the owner!"), false);
        return 1;
    }

    /**
     * Adds the word argument to the owner list as typed, without looking it up among players, so
     * it only grants access if it matches the name later compared against method_5477. Like
     * executeTradechest, it does its own checks and so also reaches chests with no owners, where
     * only the method_5687(2) branch lets a caller through.
     */
    private static int executeAddOwner(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        class_3222 player = source.method_44023();
        // The argument is read before the player check; Brigadier has already parsed it, so
        // reading it first changes no outcome.
        String targetName = StringArgumentType.getString(context, "player");

        if (player == null) {
            source.method_9213(class_2561.method_43470("§cYou must be a player to use this command"));
            return 0;
        }

        // Get the chest position from the player's line of sight
        class_239 hitResult = player.method_5745(5.0, 0.0f, false);
        if (hitResult.method_17783() != class_239.class_240.field_1332) {
            source.method_9213(class_2561.method_43470("§cYou must be looking at a trade chest"));
            return 0;
        }

        class_3965 blockHit = (class_3965) hitResult;
        class_2338 chestPos = blockHit.method_17777();
        class_1937 world = player.method_37908();
        class_2680 state = world.method_8320(chestPos);

        // Check if it's a chest
        if (state.method_26204() != class_2246.field_10034 &&
                state.method_26204() != class_2246.field_10380) {
            source.method_9213(class_2561.method_43470("§cYou must be looking at a trade chest"));
            return 0;
        }

        TradeChestData data = TradeChestData.getOrCreate(world, chestPos);
        TradeChestData.ChestTradeInfo info = data.getChestInfo(chestPos);

        // Check if player is an owner or OP (Admin level 2+)
        String playerName = player.method_5477().getString();
        // Unlike rename and restock, this check uses getOwners().contains rather than isOwner.
        if (!info.getOwners().contains(playerName) && !player.method_5687(2)) {
            source.method_9213(class_2561.method_43470("§cYou are not an owner of this chest"));
            return 0;
        }

        // A name already present is refused with a result of 0, so this command never adds a
        // duplicate to the owner list.
        if (!info.getOwners().contains(targetName)) {
            info.addOwner(targetName);
            data.setChestInfo(chestPos, info);
            source.method_9226(() -> class_2561.method_43470("§aAdded " + targetName + " as an owner of this trade chest"), false);
            return 1;
        }

        source.method_9213(class_2561.method_43470("§c" + targetName + " is already an owner of this chest"));
        return 0;
    }

    /**
     * Removes a named owner under the same owner-or-method_5687(2) rule as addowner, and refuses
     * any removal that would leave the chest with no owners.
     */
    private static int executeRemoveOwner(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        class_3222 player = source.method_44023();
        String targetName = StringArgumentType.getString(context, "player");

        if (player == null) {
            source.method_9213(class_2561.method_43470("§cYou must be a player to use this command"));
            return 0;
        }

        // Get the chest position from the player's line of sight
        class_239 hitResult = player.method_5745(5.0, 0.0f, false);
        if (hitResult.method_17783() != class_239.class_240.field_1332) {
            source.method_9213(class_2561.method_43470("§cYou must be looking at a trade chest"));
            return 0;
        }

        class_3965 blockHit = (class_3965) hitResult;
        class_2338 chestPos = blockHit.method_17777();
        class_1937 world = player.method_37908();
        class_2680 state = world.method_8320(chestPos);

        // Check if it's a chest
        if (state.method_26204() != class_2246.field_10034 &&
                state.method_26204() != class_2246.field_10380) {
            source.method_9213(class_2561.method_43470("§cYou must be looking at a trade chest"));
            return 0;
        }

        TradeChestData data = TradeChestData.getOrCreate(world, chestPos);
        TradeChestData.ChestTradeInfo info = data.getChestInfo(chestPos);

        // Check if player is an owner or OP (Admin level 2+)
        String playerName = player.method_5477().getString();
        if (!info.getOwners().contains(playerName) && !player.method_5687(2)) {
            source.method_9213(class_2561.method_43470("§cYou are not an owner of this chest"));
            return 0;
        }

        // This runs before the membership check so a sole owner cannot remove themselves: owners
        // [A] with target A is refused, while owners [A, B] with target A succeeds and leaves [B].
        // An owner may remove another owner, or themselves, as long as one name remains.
        if (info.getOwners().size() == 1 && info.getOwners().contains(targetName)) {
            source.method_9213(class_2561.method_43470("§cCannot remove the last owner of a chest"));
            return 0;
        }

        if (info.getOwners().contains(targetName)) {
            info.removeOwner(targetName);
            data.setChestInfo(chestPos, info);
            source.method_9226(() -> class_2561.method_43470("§aRemoved " + targetName + " as an owner of this trade chest"), false);
            return 1;
        }

        // A target not in the list ends here with this message and a result of 0, and nothing is
        // written back.
        source.method_9213(class_2561.method_43470("§c" + targetName + " is not an owner of this chest"));
        return 0;
    }
}
