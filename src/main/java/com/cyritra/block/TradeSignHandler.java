package com.cyritra.block;

import com.cyritra.config.ModConfig;
import com.cyritra.network.TradeChestNetworkHandler;
import com.cyritra.util.TradeChestData;

import java.util.HashSet;
import java.util.Set;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2595;
import net.minecraft.class_2625;
import net.minecraft.class_2680;
import net.minecraft.class_3965;

/**
 * Handles shift-right-clicking trade signs to open trade chest GUI.
 * On server: determines if player is owner and opens appropriate screen.
 */
public class TradeSignHandler implements UseBlockCallback {
    
    @Override
    public class_1269 interact(class_1657 player, class_1937 world, class_1268 hand, class_3965 hitResult) {
        class_2338 pos = hitResult.method_17777();
        class_2680 state = world.method_8320(pos);
        
        // Check if it's a sign
        if (!isSign(state)) {
            return class_1269.field_5811;
        }
        
        // Check if it's a sign block entity
        class_2586 blockEntity = world.method_8321(pos);
        if (!(blockEntity instanceof class_2625)) {
            return class_1269.field_5811;
        }
        
        class_2625 sign = (class_2625) blockEntity;
        
        // Check if this is a trade sign (any line contains [Trade])
        if (!hasTradeMarker(sign)) {
            return class_1269.field_5811;
        }

        try {
            // Report in chat that a trade sign was detected
            if (!world.field_9236) {
                player.method_7353(class_2561.method_43470("[CyriTra] Detected trade sign (server). Sneaking=" + player.method_5715()), false);
            } else {
                player.method_7353(class_2561.method_43470("[CyriTra] Detected trade sign (client). Sneaking=" + player.method_5715()), false);
            }
        } catch (Exception ignored) {}

        // Only shift-right-clicks open the trade GUI; normal clicks (editing the sign) are left
        // to vanilla for the owners named on the sign and admins, and refused for anyone else
        if (!player.method_5715()) {
            return TradeSignEditProtector.isAuthorized(player, sign) ? class_1269.field_5811 : class_1269.field_5814;
        }
        
        // Find attached chest
        class_2338 chestPos = findAttachedChest(world, pos, state);
        if (chestPos == null) {
            if (!world.field_9236) {
                player.method_7353(class_2561.method_43470("§cNo chest found attached to this trade sign!"), false);
            }
            return class_1269.field_5814;
        }
        
        // Verify the attached block is actually a chest
        class_2586 chestEntity = world.method_8321(chestPos);
        if (!(chestEntity instanceof class_2595)) {
            return class_1269.field_5811;
        }
        
        // Open appropriate screen
        if (!world.field_9236) {
            TradeChestData data = TradeChestData.getOrCreate(world, chestPos);
            TradeChestData.ChestTradeInfo info = data.getChestInfo(chestPos);
            
            // Check if player is owner: a chest that already has recorded owners
            // is governed by that record; the sign names owners only for a new chest,
            // and they are recorded on it
            if (info.getOwners().isEmpty()) {
                extractOwners(sign).forEach(info::addOwner);
                data.setChestInfo(chestPos, info);
            }
            Set<String> owners = info.getOwners();
            String playerName = player.method_5477().getString();
            boolean isOwner = owners.contains(playerName)
                    || (player.method_5687(2) && ModConfig.getInstance().adminCanAccessAllChests); // Admins, as the config allows
            
            if (isOwner) {
                // Open trade setup GUI for owner
                TradeChestNetworkHandler.openTradeChestSetupScreen(player, world, chestPos, info);
            } else {
                // Open trade chest GUI for customer
                TradeChestNetworkHandler.openTradeChestCustomerScreen(player, world, chestPos, info);
            }
        }
        
        return world.field_9236 ? class_1269.field_5811 : class_1269.field_5812;
    }
    
    /**
     * Checks if block state is any type of sign.
     */
    private boolean isSign(class_2680 state) {
        return state.method_26204() == class_2246.field_10121 ||
               state.method_26204() == class_2246.field_10187 ||
               state.method_26204() == class_2246.field_10411 ||
               state.method_26204() == class_2246.field_10088 ||
               state.method_26204() == class_2246.field_10231 ||
               state.method_26204() == class_2246.field_10391 ||
               state.method_26204() == class_2246.field_10544 ||
               state.method_26204() == class_2246.field_10587 ||
               state.method_26204() == class_2246.field_10284 ||
               state.method_26204() == class_2246.field_10401 ||
               state.method_26204() == class_2246.field_10330 ||
               state.method_26204() == class_2246.field_10265 ||
               state.method_26204() == class_2246.field_22104 ||
               state.method_26204() == class_2246.field_22106 ||
               state.method_26204() == class_2246.field_22105 ||
               state.method_26204() == class_2246.field_22107 ||
               state.method_26204() == class_2246.field_37554 ||
               state.method_26204() == class_2246.field_37552 ||
               state.method_26204() == class_2246.field_40277 ||
               state.method_26204() == class_2246.field_40261 ||
               state.method_26204() == class_2246.field_42735 ||
               state.method_26204() == class_2246.field_42736;
    }
    
    /**
     * Checks if sign has [Trade] marker in any line.
     */
    private boolean hasTradeMarker(class_2625 sign) {
        for (int i = 0; i < 4; i++) {
            String line = sign.method_49853().method_49859(i, false).getString();
            if (line.contains("[Trade]")) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Extracts owner names from sign lines (excluding the [Trade] marker itself).
     */
    private Set<String> extractOwners(class_2625 sign) {
        Set<String> owners = new HashSet<>();
        
        for (int i = 0; i < 4; i++) {
            String line = sign.method_49853().method_49859(i, false).getString();
            
            // Strip the [Trade] marker from its line
            if (line.contains("[Trade]")) {
                // But it might contain owner names too
                String cleaned = line.replace("[Trade]", "").trim();
                if (!cleaned.isEmpty()) {
                    owners.add(cleaned);
                }
            } else if (!line.trim().isEmpty()) {
                // This is an owner name
                owners.add(line.trim());
            }
        }
        
        return owners;
    }
    
    /**
     * Finds a chest adjacent to the sign.
     */
    private class_2338 findAttachedChest(class_1937 world, class_2338 signPos, class_2680 signState) {
        // Check all adjacent blocks
        class_2338[] adjacentPositions = {
            signPos.method_10074(),
            signPos.method_10084(),
            signPos.method_10095(),
            signPos.method_10072(),
            signPos.method_10078(),
            signPos.method_10067()
        };
        
        for (class_2338 adjPos : adjacentPositions) {
            class_2680 adjState = world.method_8320(adjPos);
            if (adjState.method_26204() instanceof class_2281) {
                return adjPos;
            }
        }
        
        return null;
    }
}
