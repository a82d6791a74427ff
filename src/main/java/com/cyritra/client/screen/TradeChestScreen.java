/*
 * Draws a shop's trades as a grid of parchment-coloured slots. The column and row counts are
 * computed from the screen size in method_25426. The render code draws each slot's Buy/Sell
 * plaque, and method_25402 hit-tests the same geometry to find which plaque was clicked.
 * scrollOffset counts whole rows and is shared by render, click and scroll handling. A click on a
 * plaque only sends the local player a chat line naming the selected item.
 */
package com.cyritra.client.screen;

import com.cyritra.util.TradeOffer;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Screen for interacting with a trade chest
 * Displays list of trades with item, price, and buy button
 */
public class TradeChestScreen extends class_437 {
    /**
     * trades and shopName must be non-null, because the constructor and render code call isEmpty
     * and size on them without a check.
     */
    private final class_2338 chestPos;
    private final List<TradeOffer> trades;
    private final String shopName;
    private final boolean isVerified;

    // Layout constants
    private static final int SLOT_HEIGHT = 70;
    private static final int SLOT_WIDTH = 420;
    private static final int SLOT_PADDING = 10;

    /**
     * Measured in rows, not trades; the first visible trade is scrollOffset * tradesPerRow.
     */
    private int scrollOffset = 0;
    private int visibleRows;
    /**
     * Both counts stay 0 until method_25426 runs. The render and scroll code divide by
     * tradesPerRow, so they rely on it having been set first.
     */
    private int tradesPerRow;

    public TradeChestScreen(class_2338 chestPos, List<TradeOffer> trades, String shopName, boolean isVerified,
            boolean isOwner) {
        super(class_2561.method_43470(shopName.isEmpty() ? "Shop" : shopName));
        this.chestPos = chestPos;
        this.trades = trades;
        this.shopName = shopName;
        this.isVerified = isVerified;
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // Calculate grid dimensions
        this.tradesPerRow = Math.max(1, (this.field_22789 - 40) / (SLOT_WIDTH + SLOT_PADDING)); // Full width, accounting for padding
        // Example: a height of 400 gives (400 - 120) / 80 = 3 rows, leaving room above the slots
        // for the title and trade count.
        this.visibleRows = Math.max(1, (this.field_22790 - 120) / (SLOT_HEIGHT + SLOT_PADDING)); // Account for title
                                                                                               // and bottom space
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context);

        // Draw title
        int titleY = 10;
        String titleText = shopName.isEmpty() ? "Shop" : shopName;
        if (isVerified) {
            // The title is shifted 10 px left of true centre to make room for the added check
            // mark, which is not included in the measured width.
            context.method_51433(this.field_22793, "✓ " + titleText,
                    this.field_22789 / 2 - this.field_22793.method_1727(titleText) / 2 - 10, titleY, 0x00AA00, false);
        } else {
            context.method_51433(this.field_22793, titleText,
                    this.field_22789 / 2 - this.field_22793.method_1727(titleText) / 2, titleY, 0xFFFFFF, false);
        }

        // Draw trade count
        int infoY = 30;
        context.method_51439(this.field_22793, class_2561.method_43470("Available Trades: " + trades.size()), 10, infoY,
                0xAAAAAA, false);

        // Draw trade slots
        if (trades.isEmpty()) {
            context.method_51439(this.field_22793, class_2561.method_43470("No trades available"), 10, infoY + 20,
                    0xFF5555, false);
            // Returning early here also skips the scroll indicator and the close hint.
            return;
        }

        int slotStartY = 60;
        // Example: 7 trades with 2 per row gives (7 + 1) / 2 = 4 rows.
        int totalRows = (trades.size() + tradesPerRow - 1) / tradesPerRow; // Ceiling division
        int maxVisibleRows = Math.min(visibleRows, totalRows);
        int startRow = scrollOffset;
        // endRow is clamped to totalRows, so scrolling near the end never draws rows past the last
        // trade.
        int endRow = Math.min(totalRows, startRow + maxVisibleRows);

        int slotStartX = 20;
        for (int row = startRow; row < endRow; row++) {
            for (int col = 0; col < tradesPerRow; col++) {
                // Trades fill the grid row by row, and the break below leaves a short last row
                // partly empty.
                int tradeIndex = row * tradesPerRow + col;
                if (tradeIndex >= trades.size())
                    break;

                TradeOffer trade = trades.get(tradeIndex);
                int slotX = slotStartX + col * (SLOT_WIDTH + SLOT_PADDING);
                // The y position is relative to startRow, so the first visible row always sits at
                // slotStartY, whatever the scroll offset.
                int slotY = slotStartY + (row - startRow) * (SLOT_HEIGHT + SLOT_PADDING);

                // Draw slot background
                context.method_25294(slotX, slotY, slotX + SLOT_WIDTH, slotY + SLOT_HEIGHT, 0xFFF5E6B3); // Parchment color
                // The inner rectangle is inset by 2 px on each side, so the outer colour shows as
                // a 2 px border.
                context.method_25294(slotX + 2, slotY + 2, slotX + SLOT_WIDTH - 2, slotY + SLOT_HEIGHT - 2,
                        0xFFDEB887); // Inner background

                // Draw item icon
                class_1799 itemStack = trade.getItemStack();
                // For an empty stack, both the icon and the name are skipped, but the price and
                // button are still drawn.
                if (!itemStack.method_7960()) {
                    context.method_51427(itemStack, slotX + 10, slotY + 10);
                    context.method_51439(this.field_22793, itemStack.method_7964(), slotX + 50, slotY + 10, 0x333333,
                            false);
                }

                // Draw price, trade type and amount
                String priceText = formatPrice(trade);
                context.method_51433(this.field_22793, "Price: " + priceText, slotX + 50, slotY + 30, 0x228B22, false);

                String typeText = trade.isBuying() ? "Type: BUY" : "Type: SELL";
                int typeColor = trade.isBuying() ? 0x228B22 : 0xB22222;
                context.method_51433(this.field_22793, typeText + " | Amount: " + trade.getQuantity(), slotX + 180,
                        slotY + 30, typeColor, false);

                // Draw clickable button area on the right side of the slot
                String buttonText = trade.isBuying() ? "Buy" : "Sell";
                int buttonW = 70;
                int buttonH = 24;
                // The button is right-aligned with a 16 px margin and centred vertically: 70 / 2 -
                // 24 / 2 puts it 23 px below the slot top. method_25402 repeats these numbers, so
                // both places must change together.
                int buttonX = slotX + SLOT_WIDTH - buttonW - 16;
                int buttonY = slotY + SLOT_HEIGHT / 2 - buttonH / 2;
                int buttonColor = 0xFF333333; // Dark metallic plaque background
                context.method_25294(buttonX, buttonY, buttonX + buttonW, buttonY + buttonH, buttonColor);
                context.method_51433(this.field_22793, buttonText,
                        buttonX + buttonW / 2 - this.field_22793.method_1727(buttonText) / 2, buttonY + 6, 0xFFFFFF,
                        false);
            }
        }

        // Draw scroll indicator
        int visibleSlots = visibleRows * tradesPerRow;
        if (trades.size() > visibleSlots) {
            String scrollText = String.format("%d/%d", Math.min(scrollOffset * tradesPerRow + visibleSlots, trades.size()),
                    trades.size());
            context.method_51433(this.field_22793, scrollText,
                    this.field_22789 - 10 - this.field_22793.method_1727(scrollText), this.field_22790 - 30, 0x666666,
                    false);
        }

        // Draw close hint
        int closeButtonY = this.field_22790 - 15;
        context.method_51433(this.field_22793, "Press ESC to close", 10, closeButtonY, 0x999999, false);
    }

    private boolean isTradeHovered(int mouseX, int mouseY, int slotX, int slotY) {
        return mouseX >= slotX && mouseX < this.field_22789 - 10 &&
                mouseY >= slotY && mouseY < slotY + SLOT_HEIGHT;
    }

    /**
     * Only the primary coins appear here, in uppercase. Example: gold 1 and copper 20 give "1G
     * 20C"; all-zero costs give "Free".
     */
    private String formatPrice(TradeOffer trade) {
        int gold = trade.getGoldCost();
        int iron = trade.getIronCost();
        int copper = trade.getCopperCost();

        StringBuilder sb = new StringBuilder();
        if (gold > 0)
            sb.append(gold).append("G ");
        if (iron > 0)
            sb.append(iron).append("I ");
        if (copper > 0)
            sb.append(copper).append("C");

        return sb.toString().trim().isEmpty() ? "Free" : sb.toString().trim();
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Buttons other than 0 return false straight away, without reaching super.method_25402.
        if (button != 0)
            return false; // Only handle left clicks

        int slotStartY = 60;
        int slotStartX = 20;

        // This loop covers visibleRows rows without clamping to totalRows. Rows past the end stop
        // at the index check, because their first index already exceeds the list.
        for (int row = scrollOffset; row < scrollOffset + visibleRows; row++) {
            for (int col = 0; col < tradesPerRow; col++) {
                int tradeIndex = row * tradesPerRow + col;
                if (tradeIndex >= trades.size())
                    break;

                int slotX = slotStartX + col * (SLOT_WIDTH + SLOT_PADDING);
                int slotY = slotStartY + (row - scrollOffset) * (SLOT_HEIGHT + SLOT_PADDING);

                // Check if click is on the Buy/Sell button
                int buttonW = 70;
                int buttonH = 24;
                int buttonX = slotX + SLOT_WIDTH - buttonW - 16;
                int buttonY = slotY + SLOT_HEIGHT / 2 - buttonH / 2;

                if (mouseX >= buttonX && mouseX < buttonX + buttonW &&
                        mouseY >= buttonY && mouseY < buttonY + buttonH) {
                    // Buy/Sell button clicked
                    executeTradeAtIndex(tradeIndex);
                    // Returning true consumes the click, so super.method_25402 is not called for a
                    // hit on a plaque.
                    return true;
                }
            }
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    private void executeTradeAtIndex(int tradeIndex) {
        // Only shows feedback to the player
        class_310 mc = class_310.method_1551();
        // No packet is sent. The chat line on mc.field_1724 is the only effect of a click, so the
        // trade itself is not executed from this screen.
        mc.field_1724.method_7353(
                class_2561.method_43470("§7Trade selected: " + trades.get(tradeIndex).getItemStack().method_7964().getString()),
                false);
    }

    @Override
    public boolean method_25422() {
        return true;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        // Uses the same ceiling division as rendering. Example: 10 trades with 2 per row gives 5
        // rows; with 3 visible rows, maxScroll is 2.
        int totalRows = (trades.size() + tradesPerRow - 1) / tradesPerRow;
        int maxScroll = Math.max(0, totalRows - visibleRows);

        // A negative amount advances the offset and a positive one moves back. The clamp keeps it
        // within 0 to maxScroll, and the event is always consumed.
        scrollOffset += (int) (-amount);
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));

        return true;
    }
}
