/*
 * Sets up the mod when Fabric calls onInitialize: it makes the config singleton, registers three
 * coin items and a purse, ties each coin type to its item, lists the items in a creative tab,
 * hooks command registration, installs the block use and block break handlers, and adds a server
 * start task and a server stop task. The item objects are static fields, so they exist when the
 * class loads, before registerItems puts them in the registry. Handlers and the trade classes read
 * the config singleton and the coin type links that this setup fills in.
 */
package com.cyritra;

import com.cyritra.block.ChestAccessHandler;
import com.cyritra.block.TradeSignEditProtector;
import com.cyritra.block.TradeSignHandler;
import com.cyritra.command.CyriTraCommand;
import com.cyritra.config.ModConfig;
import com.cyritra.item.CoinItem;
import com.cyritra.item.CoinPurseItem;
import com.cyritra.item.CoinType;
import com.cyritra.network.TradeExecutionHandler;
import com.cyritra.util.TransactionLog;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main mod class for RP Currency mod.
 * Economy system with multi-tier currency,
 * coin purses, and player-to-player trading.
 * 
 * @version 2.0.0
 */
public class CyriTra implements ModInitializer {
    
    /**
     * Namespace for every identifier the mod creates, and the logger name.
     */
    public static final String MOD_ID = "cyritra";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    
    // Coin items
    public static final CoinItem GOLD_COIN = new CoinItem(
        new class_1792.class_1793(),
        CoinType.GOLD
    );
    
    public static final CoinItem IRON_COIN = new CoinItem(
        new class_1792.class_1793(),
        CoinType.IRON
    );
    
    public static final CoinItem COPPER_COIN = new CoinItem(
        new class_1792.class_1793(),
        CoinType.COPPER
    );
    
    // Coin purse - can hold 9 items
    public static final CoinPurseItem COIN_PURSE = new CoinPurseItem(
        new class_1792.class_1793().method_7889(1), // Non-stackable
        9, // Max 9 items
        true
    );
    
    @Override
    public void onInitialize() {
        LOGGER.info("===========================================");
        LOGGER.info("Initializing RP Currency Mod v2.0");
        LOGGER.info("===========================================");
        
        // Load configuration
        LOGGER.info("Loading configuration...");
        // Called only to create the config singleton before any handler reads it; the returned
        // instance is discarded.
        ModConfig.getInstance();
        
        // Register items
        LOGGER.info("Registering items...");
        registerItems();
        
        // Add items to creative tab
        addToCreativeTab();
        
        // Register commands
        LOGGER.info("Registering commands...");
        // Fabric runs this callback for each dispatcher it builds, so the mod's commands are added
        // again whenever commands are re-registered.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            CyriTraCommand.register(dispatcher);
        });
        
        // Register event handlers
        LOGGER.info("Registering event handlers...");
        // Both use-block handlers share one event; the sign handler is registered first and passes
        // on blocks that are not signs, so chest clicks reach the chest handler.
        registerEvents();
        
        // Setup periodic tasks
        setupPeriodicTasks();
        
        LOGGER.info("===========================================");
        LOGGER.info("RP Currency Mod initialized successfully!");
        LOGGER.info("Version: 2.0.0");
        LOGGER.info("Configuration loaded from: config/cyritra.json");
        LOGGER.info("===========================================");
    }
    
    /**
     * Registers all items with Minecraft's registry.
     */
    private void registerItems() {
        // Each item gets the id MOD_ID plus a path, for example cyritra:gold_coin, which is also
        // the id that saved item stacks refer to.
        class_2378.method_10230(class_7923.field_41178, new class_2960(MOD_ID, "gold_coin"), GOLD_COIN);
        class_2378.method_10230(class_7923.field_41178, new class_2960(MOD_ID, "iron_coin"), IRON_COIN);
        class_2378.method_10230(class_7923.field_41178, new class_2960(MOD_ID, "copper_coin"), COPPER_COIN);
        class_2378.method_10230(class_7923.field_41178, new class_2960(MOD_ID, "coin_purse"), COIN_PURSE);
        
        // Initialize CoinType references
        CoinType.COPPER.setItem(COPPER_COIN);
        CoinType.IRON.setItem(IRON_COIN);
        CoinType.GOLD.setItem(GOLD_COIN);
        
        // The item count in this message is literal and does not follow the registrations above.
        LOGGER.info("  ✓ Registered 4 items (3 coins + 1 purse)");
    }
    
    /**
     * Adds items to the appropriate creative inventory tab.
     */
    private void addToCreativeTab() {
        // The listener runs when this tab's entries are built and adds the four items in the
        // listed order.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).register(content -> {
            content.method_45421(GOLD_COIN);
            content.method_45421(IRON_COIN);
            content.method_45421(COPPER_COIN);
            content.method_45421(COIN_PURSE);
        });
        
        LOGGER.info("  ✓ Added items to Tools creative tab");
    }
    
    /**
     * Registers all event handlers.
     */
    private void registerEvents() {
        // Trade sign interaction
        UseBlockCallback.EVENT.register(new TradeSignHandler());
        
        // Chest access control
        UseBlockCallback.EVENT.register(new ChestAccessHandler());
        
        // Trade sign protection (prevent unauthorized breaking)
        TradeSignEditProtector.register();
        
        // Trade execution
        TradeExecutionHandler.register();
        
        // Chest break handler
        ChestAccessHandler.registerBlockBreakHandler();
        
        LOGGER.info("  ✓ Event handlers registered");
    }
    
    /**
     * Sets up periodic maintenance tasks.
     */
    private void setupPeriodicTasks() {
        // Clean transaction logs on server start
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            LOGGER.info("Server started - running maintenance tasks");
            // Old transaction logs are cleaned once for each server start; nothing here repeats it
            // on a timer.
            TransactionLog.cleanOldLogs();
        });
        
        // Save data on server stop
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            LOGGER.info("Server stopping - saving data");
            // Writes the config singleton's current values back to disk before the server shuts
            // down.
            ModConfig.getInstance().save();
        });
        
        LOGGER.info("  ✓ Periodic tasks configured");
    }
    
    /**
     * Utility method to create identifiers for this mod.
     */
    public static class_2960 id(String path) {
        // Builds an identifier in this mod's namespace, so id("coin_purse") gives the same
        // cyritra:coin_purse that registerItems builds inline.
        return new class_2960(MOD_ID, path);
    }
}
