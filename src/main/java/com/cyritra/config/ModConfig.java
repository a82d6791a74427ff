/*
 * Holds the mod's settings as public fields with defaults and stores them as pretty-printed JSON
 * in cyritra.json under the Fabric config directory. getInstance loads one shared instance on its
 * first call. load writes the defaults out when the file is missing, and falls back to defaults
 * when reading fails or the file is empty. reload swaps the shared instance, so a reference kept
 * from before still shows the old values, while save writes the fields of whichever object it is
 * called on.
 */
package com.cyritra.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Mod settings, kept in cyritra.json in the config folder
 */
public class ModConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger("cyritra");
    /**
     * Pretty printing puts each field on its own line as "name": value, the text StartTest
     * searches and replaces.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final File CONFIG_FILE = new File(
        FabricLoader.getInstance().getConfigDir().toFile(),
        "cyritra.json"
    );

    /**
     * Null until the first getInstance call; reload replaces it.
     */
    private static ModConfig instance;

    // Access
    public boolean adminCanAccessAllChests = true;

    // Items
    public boolean playSoundEffects = true;
    public boolean allowItemsInCoinPurse = false;

    // Statistics and logging
    public boolean trackStatistics = true;
    public boolean enableTransactionLogging = true;
    public boolean logToFile = true;
    public boolean alertAdminsOnSuspiciousActivity = true;
    public int maxTransactionValuePerDay = 10000;
    public int maxLogDays = 30;

    // Shops
    public int maxTradesPerShop = 10;
    public boolean enableRateLimiting = false;
    public int maxTradesPerMinute = 20;

    /**
     * Loads the file on first use; a missing file is written with the defaults.
     */
    public static ModConfig getInstance() {
        if (instance == null) {
            instance = load();
        }
        return instance;
    }

    private static ModConfig load() {
        if (!CONFIG_FILE.exists()) {
            ModConfig config = new ModConfig();
            config.save();
            return config;
        }

        try (FileReader reader = new FileReader(CONFIG_FILE)) {
            ModConfig config = GSON.fromJson(reader, ModConfig.class);
            // Gson returns null for an empty file. Fields missing from the JSON keep their
            // initializer values, because Gson builds the object through the no-argument
            // constructor.
            return config != null ? config : new ModConfig();
        } catch (Exception e) {
            LOGGER.error("Failed to read config, using defaults", e);
            return new ModConfig();
        }
    }

    public void save() {
        try (FileWriter writer = new FileWriter(CONFIG_FILE)) {
            GSON.toJson(this, writer);
        } catch (IOException e) {
            LOGGER.error("Failed to save config", e);
        }
    }

    /**
     * Reads the file again; later getInstance() calls see what it holds.
     */
    public void reload() {
        instance = load();
    }
}
