package com.cyritra.client;

public class TradeChestRenderer {
    private static final float FLOAT_HEIGHT = 1.5f; // Height above the chest
    private static final int RENDER_DISTANCE = 32; // Max render distance in blocks
    
    /**
     * Called once from onInitializeClient, before the screen receivers are registered.
     */
    public static void register() {
        // Currently registers nothing
    }
}
