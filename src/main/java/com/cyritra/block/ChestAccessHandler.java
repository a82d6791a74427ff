package com.cyritra.block;

import com.cyritra.config.ModConfig;
import com.cyritra.network.TradeChestNetworkHandler;
import com.cyritra.util.TradeChestData;

import java.util.Set;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2595;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3965;

/**
 * Handles chest access control for trade chests.
 * Only trade sign owners can access their trade chests.
 */
public class ChestAccessHandler implements UseBlockCallback {
    
    @Override
    public class_1269 interact(class_1657 player, class_1937 world, class_1268 hand, class_3965 hitResult) {
        class_2338 pos = hitResult.method_17777();
        class_2680 state = world.method_8320(pos);
        
        // Check if it's a chest
        if (state.method_26204() != class_2246.field_10034 && state.method_26204() != class_2246.field_10380) {
            return class_1269.field_5811;
        }
        
        // Check if it's a trade chest
        class_2586 blockEntity = world.method_8321(pos);
        if (!(blockEntity instanceof class_2595)) {
            return class_1269.field_5811;
        }
        
        TradeChestData data = TradeChestData.getOrCreate(world, pos);
        TradeChestData.ChestTradeInfo info = data.getChestInfo(pos);
        
        // If no trade info, not a trade chest - allow normal access
        if (info.getOwners().isEmpty()) {
            return class_1269.field_5811;
        }
        
        String playerName = player.method_5477().getString();
        Set<String> owners = info.getOwners();
        boolean isOwner = owners.contains(playerName);
        boolean isAdmin = player.method_5687(2);
        
        // Check config for admin access
        ModConfig config = ModConfig.getInstance();
        if (isAdmin && !config.adminCanAccessAllChests) {
            isAdmin = false; // Disable admin access if config says so
        }
        
        // Server-side checks and handling
        if (!world.field_9236 && player instanceof class_3222) {
            class_3222 serverPlayer = (class_3222) player;
            
            // Check if player wants to interact (shift-click to open GUI)
            if (player.method_5715()) {
                // Open the appropriate GUI
                if (isOwner || isAdmin) {
                    // Owner/Admin gets the trade setup screen
                    TradeChestNetworkHandler.openTradeChestSetupScreen(serverPlayer, world, pos, info);
                } else {
                    // Non-owner gets a view-only trade screen
                    TradeChestNetworkHandler.openTradeChestCustomerScreen(serverPlayer, world, pos, info);
                }
                return class_1269.field_5812;
            }
            
            // If not owner, prevent regular access
            if (!isOwner && !isAdmin) {
                serverPlayer.method_7353(class_2561.method_43470("§cThis chest belongs to another player. Shift+right-click to view the trade screen."), false);
                return class_1269.field_5814;
            }
            
            // Owner/Admin accessing normally - allow it
            return class_1269.field_5811;
        }
        
        // Client-side: just prevent the vanilla container from opening for
        // non-owners; the trade screens are opened by the server.
        if (!isOwner && !isAdmin && !player.method_5715()) {
            // prevent opening the vanilla chest UI for non-owners
            return class_1269.field_5814;
        }

        // allow normal client-side handling in other cases
        return class_1269.field_5811;
    }
    
    /**
     * Sets up callbacks that keep anyone but the owners (and admins, as the config allows) from
     * breaking a trade chest, and clear trade data when a chest is broken.
     */
    public static void registerBlockBreakHandler() {
        PlayerBlockBreakEvents.BEFORE.register(
            (world, player, pos, state, blockEntity) -> {
                if (state.method_26204() != class_2246.field_10034 && state.method_26204() != class_2246.field_10380) {
                    return true;
                }
                Set<String> owners = TradeChestData.getOrCreate(world, pos).getChestInfo(pos).getOwners();
                if (owners.isEmpty() || owners.contains(player.method_5477().getString())
                        || (player.method_5687(2) && ModConfig.getInstance().adminCanAccessAllChests)) {
                    return true;
                }
                player.method_7353(class_2561.method_43470("§cYou cannot break this trade chest! Only the chest owner can."), true);
                return false;
            }
        );
        PlayerBlockBreakEvents.AFTER.register(
            (world, player, pos, state, blockEntity) -> {
                if (world.field_9236) {
                    return;
                }
                
                // Check if broken block was a chest
                if (state.method_26204() == class_2246.field_10034 || state.method_26204() == class_2246.field_10380) {
                    TradeChestData data = TradeChestData.getOrCreate(world, pos);
                    TradeChestData.ChestTradeInfo info = data.getChestInfo(pos);
                    
                    // If it was a trade chest, clear the data
                    if (!info.getOwners().isEmpty() || !info.getTrades().isEmpty()) {
                        data.removeChest(pos);
                        
                        // Notify the player
                        if (player instanceof class_3222) {
                            player.method_7353(
                                class_2561.method_43470("§7Trade chest data cleared."), false);
                        }
                    }
                }
            }
        );
    }
}
