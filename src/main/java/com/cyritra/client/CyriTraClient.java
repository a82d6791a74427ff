/*
 * Registers client handlers that turn two server payloads into screens. A setup payload opens
 * TradeChestSetupScreen with the chest position, trade list, shop name and client.field_1755. A
 * customer payload opens TradeChestCustomerScreen with the position, trades, shop name, verified
 * flag and chest size. Both handlers build and open their screen inside client.execute, so that
 * work runs as a task handed to that executor, not in the receiver callback itself.
 * TradeChestRenderer.register is called before either handler is registered.
 */
package com.cyritra.client;

import com.cyritra.client.screen.TradeChestCustomerScreen;
import com.cyritra.client.screen.TradeChestSetupScreen;
import com.cyritra.network.payload.OpenTradeChestCustomerPayload;
import com.cyritra.network.payload.OpenTradeChestSetupPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CyriTraClient implements ClientModInitializer {
    private static final Logger LOGGER = LoggerFactory.getLogger("cyritra");

    @Override
    public void onInitializeClient() {
        LOGGER.info("RP Currency Client initialized");

        // Register trade chest renderer
        TradeChestRenderer.register();

        // Register client packet handlers for screens

        // Trade chest owner setup screen
        ClientPlayNetworking.registerGlobalReceiver(OpenTradeChestSetupPayload.TYPE,
                (payload, player, sender) -> {
                    class_310 client = class_310.method_1551();
                    client.execute(() -> {
                        // Catching here means a failure while building or opening the screen is
                        // logged, instead of escaping the queued task.
                        try {
                            // client.field_1755 is read when the task runs, not when the payload
                            // arrives, and is passed as the setup screen's last argument.
                            TradeChestSetupScreen screen = new TradeChestSetupScreen(
                                    payload.getChestPos(),
                                    payload.getTrades(),
                                    payload.getShopName(),
                                    client.field_1755);
                            client.method_1507(screen);
                        } catch (Exception e) {
                            LOGGER.error("Error opening setup screen", e);
                        }
                    });
                });

        // Customer trade view screen
        ClientPlayNetworking.registerGlobalReceiver(OpenTradeChestCustomerPayload.TYPE,
                (payload, player, sender) -> {
                    class_310 client = class_310.method_1551();
                    client.execute(() -> {
                        // Same pattern as the setup handler, but this screen gets no value from
                        // client.field_1755; it only gets the payload's own data.
                        try {
                            TradeChestCustomerScreen screen = new TradeChestCustomerScreen(
                                    payload.getChestPos(),
                                    payload.getTrades(),
                                    payload.getShopName(),
                                    payload.isVerified(),
                                    payload.getChestSize());
                            client.method_1507(screen);
                        } catch (Exception e) {
                            LOGGER.error("Error opening customer screen", e);
                        }
                    });
                });

        LOGGER.info("  ✓ Trade chest screen handlers registered");
    }
}
