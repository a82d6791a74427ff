package com.cyritra.network;

/**
 * Does nothing; trade execution is handled in TradeExecutionHandler.
 */
public class ServerTradeExecutionHandler {

    public static void register() {
        // Trade execution is handled in TradeExecutionHandler
    }
}
