/*
 * Shows a chest's trades five rows at a time. Each row is drawn over a 310×45 texture with the
 * item icon, name, price, type and amount, and has one Buy or Sell button. renderTrades and
 * updateButtons compute the same window from scrollOffset, so any change to the offset must be
 * followed by updateButtons, or the buttons would point at rows no longer drawn. Pressing a row's
 * button sends an ExecuteTradePayload with the chest position and that trade's index in the full
 * list.
 */
package com.cyritra.client.screen;

import com.cyritra.network.payload.ExecuteTradePayload;
import com.cyritra.util.TradeOffer;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class TradeChestCustomerScreen extends class_437 {
    private static final class_2960 TEXTURE = new class_2960("cyritra", "textures/gui/customer_trade_box.png");

    private final class_2338 chestPos;
    private final List<TradeOffer> trades;
    private final String shopName;
    private final boolean isVerified;
    /**
     * Index of the first visible trade. It stays 0 while there are five or fewer trades, and is
     * otherwise kept within 0 to trades.size() - 5 by method_25401.
     */
    private int scrollOffset = 0;
    /**
     * Tracks the per-row buttons this class added, so updateButtons can remove exactly those and
     * leave the Close button alone.
     */
    private final List<class_4185> tradeButtons = new ArrayList<>();
    private String errorMessage = "";
    /**
     * Timestamp in milliseconds; the render method shows errorMessage only while less than 3000 ms
     * have passed since this value.
     */
    private long errorMessageTime = 0;

    public TradeChestCustomerScreen(class_2338 chestPos, List<TradeOffer> trades, String shopName, boolean isVerified,
            int chestSize) {
        super(class_2561.method_43470("Chests"));
        this.chestPos = chestPos;
        // A null list becomes an empty one, so every later trades.size() call is safe to make; a
        // null name becomes "Shop".
        this.trades = trades != null ? trades : new ArrayList<>();
        this.shopName = shopName != null ? shopName : "Shop";
        this.isVerified = isVerified;
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // Close button
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Close"),
                btn -> this.method_25419())
                .method_46434(this.field_22789 - 120, 20, 100, 20)
                .method_46431());

        // The Close button is added first and is never in tradeButtons, so rebuilding the trade
        // buttons never removes it.
        updateButtons();
    }

    private void updateButtons() {
        // Remove old trade buttons
        for (class_4185 btn : tradeButtons) {
            this.method_37066(btn);
        }
        tradeButtons.clear();

        // Create new trade buttons
        int startY = 60;
        int spacing = 50;
        // Example: with 7 trades and scrollOffset 2, this is min(5, 5) = 5, covering indices 2 to
        // 6. With 3 trades it is 3.
        int visibleTrades = Math.min(5, trades.size() - scrollOffset);

        for (int i = 0; i < visibleTrades; i++) {
            int index = scrollOffset + i;
            if (index >= trades.size())
                break;

            TradeOffer trade = trades.get(index);
            String label = trade.isBuying() ? "Buy" : "Sell";

            // startY and spacing match renderTrades, so each button lines up vertically with its
            // drawn row, 12 px below the row's top.
            int x = this.field_22789 / 2 + 140;
            int y = startY + i * spacing;

            class_4185 btn = class_4185.method_46430(
                    class_2561.method_43470(label),
                    button -> executeTrade(index))
                    .method_46434(x, y + 12, 60, 20)
                    .method_46431();

            this.method_37063(btn);
            tradeButtons.add(btn);
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Don't use default background - render our custom UI directly
        renderTrades(context);

        // Render widgets and text on top
        super.method_25394(context, mouseX, mouseY, delta);

        // Title
        String titleText = "Chests";
        int titleWidth = this.field_22793.method_1727(titleText);
        context.method_51433(this.field_22793, titleText, this.field_22789 / 2 - titleWidth / 2, 30, 0xFFFFFF, true);

        // Error message
        if (!errorMessage.isEmpty() && System.currentTimeMillis() - errorMessageTime < 3000) {
            int msgWidth = this.field_22793.method_1727(errorMessage);
            context.method_51433(this.field_22793, errorMessage, this.field_22789 / 2 - msgWidth / 2,
                    this.field_22790 - 40, 0xFF5555, true);
        }

        // Scroll info
        if (trades.size() > 5) {
            String scrollText = "(" + (scrollOffset + 1) + "-" + Math.min(scrollOffset + 5, trades.size()) + " of "
                    + trades.size() + ")";
            int scrollWidth = this.field_22793.method_1727(scrollText);
            context.method_51433(this.field_22793, scrollText, this.field_22789 / 2 - scrollWidth / 2,
                    this.field_22790 - 60, 0xAAAAAA, false);
        }
    }

    private void renderTrades(class_332 context) {
        int startY = 60;
        int spacing = 50;
        int visibleTrades = Math.min(5, trades.size() - scrollOffset);

        for (int i = 0; i < visibleTrades; i++) {
            int index = scrollOffset + i;
            if (index >= trades.size())
                break;

            TradeOffer trade = trades.get(index);
            int y = startY + i * spacing;

            // Position texture to fit within the screen
            int x = this.field_22789 / 2 - 155;
            int boxWidth = 310;
            int boxHeight = 45;

            // Trade box background
            context.method_25290(TEXTURE, x, y, 0.0F, 0.0F, boxWidth, boxHeight, 310, 45);

            // Item icon
            context.method_51427(trade.getItemStack(), x + 10, y + 10);

            // Item name
            String itemName = trade.getItemStack().method_7964().getString();
            if (this.field_22793.method_1727(itemName) > 100) {
                // Names measured wider than 100 by method_1727 are cut down to 100 by
                // method_27523, so they stay clear of the price column.
                itemName = this.field_22793.method_27523(itemName, 100);
            }
            context.method_51433(this.field_22793, itemName, x + 35, y + 6, 0x5588FF, false);

            // Price info
            String price = formatPrice(trade);
            context.method_51433(this.field_22793, "Price: " + price, x + 35, y + 18, 0x8B6914, false);

            // Buy/Sell type info
            String type = trade.isBuying() ? "BUY" : "SELL";
            int typeColor = trade.isBuying() ? 0x00AA00 : 0xAA0000;
            context.method_51433(this.field_22793, "Type: " + type + " | Amount: " + trade.getQuantity(), x + 35,
                    y + 30, typeColor, false);
        }
    }

    /**
     * Builds the primary coins, then the optional secondary coins after a "+", skipping zero
     * amounts. Example: gold 2, copper 5 and a secondary iron of 3 give "2g 5c + 3i". If every
     * amount is zero and there are no secondary coins, it returns "0c".
     */
    private String formatPrice(TradeOffer trade) {
        StringBuilder sb = new StringBuilder();

        if (trade.getGoldCost() > 0)
            sb.append(trade.getGoldCost()).append("g ");
        if (trade.getIronCost() > 0)
            sb.append(trade.getIronCost()).append("i ");
        if (trade.getCopperCost() > 0)
            sb.append(trade.getCopperCost()).append("c ");

        if (trade.hasSecondaryCoins()) {
            sb.append("+ ");
            if (trade.getSecondaryGoldCost() > 0)
                sb.append(trade.getSecondaryGoldCost()).append("g ");
            if (trade.getSecondaryIronCost() > 0)
                sb.append(trade.getSecondaryIronCost()).append("i ");
            if (trade.getSecondaryCopperCost() > 0)
                sb.append(trade.getSecondaryCopperCost()).append("c ");
        }

        String result = sb.toString().trim();
        return result.isEmpty() ? "0c" : result;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        // Returning false when everything fits means the scroll event is not consumed here.
        if (trades.size() <= 5)
            return false;

        int maxScroll = trades.size() - 5;
        int oldScroll = scrollOffset;

        // The amount is subtracted, so a positive amount moves toward the first trade. Example: 8
        // trades (maxScroll 3), offset 0, amount -1 gives an offset of 1. The int cast truncates,
        // so a fractional amount below 1 causes no scroll.
        scrollOffset -= (int) amount;
        scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset));

        // Buttons are rebuilt only when the clamped offset actually changed, which avoids a
        // rebuild at either end of the list.
        if (oldScroll != scrollOffset) {
            updateButtons();
        }

        return true;
    }

    private void executeTrade(int tradeIndex) {
        // The tradeIndex is the trade's position in the server-supplied list, and 1 is passed as
        // the third argument.
        ExecuteTradePayload payload = new ExecuteTradePayload(chestPos, tradeIndex, 1);
        ClientPlayNetworking.send(payload);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
