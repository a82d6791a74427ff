package com.cyritra.block;

import java.util.HashSet;
import java.util.Set;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_2625;
import net.minecraft.class_3222;

/**
 * Protects trade signs from being broken by unauthorized players.
 */
public class TradeSignEditProtector {
    
    public static void register() {
        PlayerBlockBreakEvents.BEFORE.register((world, player, blockPos, blockState, blockEntity) -> {
            // Check if the block being broken is a sign
            if (blockEntity instanceof class_2625 && player instanceof class_3222) {
                class_2625 sign = (class_2625) blockEntity;
                class_3222 serverPlayer = (class_3222) player;
                
                // Check if it's a trade sign by looking for [Trade] marker
                if (hasTradeMarker(sign)) {
                    // Check if player is authorized to break it
                    if (!isAuthorized(serverPlayer, sign)) {
                        // Block the break and notify player
                        if (!world.field_9236) {
                            serverPlayer.method_7353(
                                class_2561.method_43470("§cYou cannot break this trade sign! Only the sign owner can."),
                                true // Action bar message
                            );
                        }
                        return false; // Cancel the break event
                    }
                }
            }
            
            return true; // Allow the break
        });
    }
    
    /**
     * Checks if a sign has the [Trade] marker.
     */
    private static boolean hasTradeMarker(class_2625 sign) {
        for (int i = 0; i < 4; i++) {
            String line = sign.method_49853().method_49859(i, false).getString();
            if (line.contains("[Trade]")) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Checks if a player is authorized to break the trade sign.
     * Only the sign owners named on the sign or admins can break it, or (through TradeSignHandler)
     * edit it.
     */
    static boolean isAuthorized(class_1657 player, class_2625 sign) {
        Set<String> owners = extractOwners(sign);
        String playerName = player.method_5477().getString();
        
        // Check if player is in the owners list or is an admin
        return owners.contains(playerName) || player.method_5687(2);
    }
    
    /**
     * Extracts owner names from trade sign lines.
     */
    private static Set<String> extractOwners(class_2625 sign) {
        Set<String> owners = new HashSet<>();
        
        for (int i = 0; i < 4; i++) {
            String line = sign.method_49853().method_49859(i, false).getString();
            
            if (line.contains("[Trade]")) {
                String cleaned = line.replace("[Trade]", "").trim();
                if (!cleaned.isEmpty()) {
                    owners.add(cleaned);
                }
            } else if (!line.trim().isEmpty()) {
                owners.add(line.trim());
            }
        }
        
        return owners;
    }
}
