/*
 * Client-side editor for up to three trade offers and a shop name for the trade chest at chestPos.
 * When saved, it sends them to the server as a SaveTradeSetupPayload. The constructor loads
 * existing offers into per-box arrays, and method_25426 builds the number fields and BUY/SELL
 * toggles from them. An item is chosen by clicking a stack in the player-inventory panel, which
 * puts it in dragging, and then clicking a trade box's slot to place it. The box and panel
 * geometry is repeated as literals in layout, rendering, scrolling and click handling, so those
 * places must change together.
 */
package com.cyritra.client.screen;

import com.cyritra.network.payload.SaveTradeSetupPayload;
import com.cyritra.util.TradeOffer;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7923;

public class TradeChestSetupScreen extends class_437 {
    private static final class_2960 TEXTURE = new class_2960("cyritra", "textures/gui/trade_box.png");

    private final class_2338 chestPos;
    private final List<TradeOffer> trades;
    private final class_437 previousScreen;
    private final String shopName;
    private class_342 shopNameField;
    /**
     * Sizes every per-box array and bounds every per-box loop; offers past the third in the
     * incoming list get no box.
     */
    private static final int MAX_TRADES = 3;

    // Trade items and numeric fields for each trade box
    private final class_1799[] items = new class_1799[MAX_TRADES];
    /**
     * Parallel arrays indexed by box number 0..2, so index i in each one belongs to the same trade
     * box.
     */
    private final class_342[] copperFields = new class_342[MAX_TRADES];
    private final class_342[] ironFields = new class_342[MAX_TRADES];
    private final class_342[] goldFields = new class_342[MAX_TRADES];
    private final class_342[] quantityFields = new class_342[MAX_TRADES];
    /**
     * True shows BUY and false shows SELL; each button flips it, and save() writes it into each
     * offer.
     */
    private final boolean[] buying = new boolean[MAX_TRADES];
    private final class_4185[] buyButtons = new class_4185[MAX_TRADES];

    /**
     * Stack picked from the inventory panel and waiting to be placed; it goes back to
     * class_1799.field_8037 once it is placed in a slot.
     */
    private class_1799 dragging = class_1799.field_8037;
    /**
     * Index of the first inventory slot shown in the panel, kept between 0 and max(0, slot count -
     * 96) by method_25401.
     */
    private int inventoryScroll = 0;

    public TradeChestSetupScreen(class_2338 chestPos, List<TradeOffer> trades, String shopName, class_437 previousScreen) {
        super(class_2561.method_43470("Trade Chest Setup"));
        this.chestPos = chestPos;
        // The copy keeps the index-to-box mapping fixed if the caller's list changes later; null
        // becomes an empty list, so every box starts blank.
        this.trades = trades != null ? new ArrayList<>(trades) : new ArrayList<>();
        this.shopName = shopName;
        this.previousScreen = previousScreen;

        // Defaults
        for (int i = 0; i < MAX_TRADES; i++) {
            items[i] = class_1799.field_8037;
            buying[i] = false;
        }

        // Preload existing data
        for (int i = 0; i < Math.min(this.trades.size(), MAX_TRADES); i++) {
            TradeOffer trade = this.trades.get(i);
            items[i] = trade.getItemStack().method_7972();
            buying[i] = trade.isBuying();
        }
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // Shop name
        this.shopNameField = new class_342(this.field_22793, 100, 30, 200, 20, class_2561.method_43470("Shop Name"));
        this.shopNameField.method_1852(shopName != null ? shopName : "");
        this.shopNameField.method_1880(32);
        // Registered through method_25429 instead of method_37063 like the buttons, so
        // method_25394 draws it explicitly and the key and character overrides below forward input
        // to it.
        this.method_25429(shopNameField);

        // Layout: trade boxes
        int boxW = 95;
        int boxH = 125;
        int startX = 20;
        int startY = 85;
        int gap = 10;

        for (int i = 0; i < MAX_TRADES; i++) {
            final int idx = i;
            // Boxes are 105 px apart, so x is 20, 125 and 230 for boxes 0, 1 and 2, and coinX is x
            // + 60, which is 80 for the first box.
            int x = startX + i * (boxW + gap);
            int y = startY;
            int coinX = x + 45 + 15;
            int coinY = y + 22; // top row of inner slot
            int fieldWidth = 30;
            // The four fields stack 20 px apart from coinY. Each takes its value from the matching
            // offer when one exists and otherwise keeps createNumberField's "0".
            copperFields[i] = createNumberField(coinX, coinY, fieldWidth);
            if (i < trades.size()) copperFields[i].method_1852(String.valueOf(trades.get(i).getCopperCost()));
            this.method_25429(copperFields[i]);

            ironFields[i] = createNumberField(coinX, coinY + 20, fieldWidth);
            if (i < trades.size()) ironFields[i].method_1852(String.valueOf(trades.get(i).getIronCost()));
            this.method_25429(ironFields[i]);

            goldFields[i] = createNumberField(coinX, coinY + 40, fieldWidth);
            if (i < trades.size()) goldFields[i].method_1852(String.valueOf(trades.get(i).getGoldCost()));
            this.method_25429(goldFields[i]);

            quantityFields[i] = createNumberField(coinX, coinY + 60, fieldWidth);
            if (i < trades.size()) quantityFields[i].method_1852(String.valueOf(trades.get(i).getQuantity()));
            else quantityFields[i].method_1852("1");
            this.method_25429(quantityFields[i]);

            // Buy/Sell button
            String label = buying[idx] ? "BUY" : "SELL";
            buyButtons[idx] = class_4185.method_46430(class_2561.method_43470(label), btn -> {
                buying[idx] = !buying[idx];
                btn.method_25355(class_2561.method_43470(buying[idx] ? "BUY" : "SELL"));
            }).method_46434(x + 10, y + boxH - 25, 75, 20).method_46431();
            this.method_37063(buyButtons[idx]);
        }

        // Save/Cancel
        this.method_37063(
            class_4185.method_46430(class_2561.method_43470("Save"), btn -> save())
                .method_46434(this.field_22789 / 2 - 110, this.field_22790 - 35, 100, 20)
                .method_46431()
        );
        this.method_37063(
            class_4185.method_46430(class_2561.method_43470("Cancel"), btn -> this.method_25419())
                .method_46434(this.field_22789 / 2 + 10, this.field_22790 - 35, 100, 20)
                .method_46431()
        );
    }

    private class_342 createNumberField(int x, int y, int width) {
        class_342 field = new class_342(this.field_22793, x, y, width, 12, class_2561.method_43470(""));
        field.method_1880(4);
        field.method_1852("0");
        // Rejects any edit whose result is neither empty nor a whole number from 0 to 9999, so
        // "12a" and "-5" are refused. Empty text is allowed so the last digit can be deleted;
        // getFieldValue reads it as 0.
        field.method_1890(text -> {
            if (text.isEmpty()) return true;
            try {
                int value = Integer.parseInt(text);
                return value >= 0 && value <= 9999;
            } catch (NumberFormatException e) {
                return false;
            }
        });
        return field;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Draw trade boxes
        renderTradeBoxes(context);

        super.method_25394(context, mouseX, mouseY, delta);

        // Titles and labels
        String title = "Trade Chest Setup";
        int titleW = this.field_22793.method_1727(title);
        // Centered at width/2 - titleW/2; for example, width 400 and titleW 100 give x 150.
        context.method_51433(this.field_22793, title, this.field_22789 / 2 - titleW / 2, 10, 0xFFFFFF, true);

        context.method_51433(this.field_22793, "Shop Name:", 20, 35, 0xFFFFFF, false);
        shopNameField.method_25394(context, mouseX, mouseY, delta);

        context.method_51433(this.field_22793, "Trades", 20, 70, 0xFFFFFF, false);

        // Player inventory panel
        drawInventory(context, this.field_22789 - 125, 85);

        // Render dragged item under cursor
        if (!dragging.method_7960()) {
            // The 8 px offset centers a 16 px icon on the cursor.
            context.method_51427(dragging, mouseX - 8, mouseY - 8);
            context.method_51431(this.field_22793, dragging, mouseX - 8, mouseY - 8);
        }
    }

    private void renderTradeBoxes(class_332 context) {
        int boxW = 95;
        int boxH = 125;
        int startX = 20;
        int startY = 85;
        int gap = 10;

        for (int i = 0; i < MAX_TRADES; i++) {
            // These positions must match those in method_25426 and method_25402, or the fields and
            // click targets drift off the drawn boxes.
            int x = startX + i * (boxW + gap);
            drawTradeBox(context, i, x, startY);
        }
    }

    private void drawTradeBox(class_332 context, int idx, int x, int y) {
        context.method_25290(TEXTURE, x, y, 0, 0, 95, 125, 95, 125);
        context.method_51433(this.field_22793, "Trade " + (idx + 1), x+5, y+5, 0x3C2415, false);

        int slotX = x + 8;
        int slotY = y + 22;
        int slotSize = 32;
        // A 32 px gray square; the item is drawn at +8 so a 16 px icon sits in its center.
        context.method_25294(slotX, slotY, slotX + slotSize, slotY + slotSize, 0xFF808080);

        if (!items[idx].method_7960()) {
            context.method_51427(items[idx], slotX + 8, slotY + 8);
        }

        int coinX = x+45+15;
        int coinY = y+22;

        // Each coin icon sits 18 px left of its field, on rows 20 px apart. The coin getters run
        // on every frame for every box.
        context.method_51427(getCopperCoin(), coinX - 18, coinY - 2);
        // Fields are drawn here with mouse position -1, -1, because method_25429 registration
        // leaves them to this code.
        copperFields[idx].method_25394(context, -1, -1, 0);

        context.method_51427(getIronCoin(), coinX - 18, coinY + 18);
        ironFields[idx].method_25394(context, -1, -1, 0);

        context.method_51427(getGoldCoin(), coinX - 18, coinY + 38);
        goldFields[idx].method_25394(context, -1, -1, 0);

        context.method_51433(this.field_22793, "#", coinX - 12, coinY + 62, 0xFFFFFF, false);
        quantityFields[idx].method_25394(context, -1, -1, 0);
    }

    private void drawInventory(class_332 context, int x, int y) {
        // Header
        context.method_51433(this.field_22793, "Player Items", x + 5, y - 15, 0xFFD700, false);

        // Border
        int w = 110, h = 300;
        context.method_25294(x, y, x + w, y + 1, 0xFFFFFFFF);
        context.method_25294(x, y + h - 1, x + w, y + h, 0xFFFFFFFF);
        context.method_25294(x, y, x + 1, y + h, 0xFFFFFFFF);
        context.method_25294(x + w - 1, y, x + w, y + h, 0xFFFFFFFF);

        // The border is drawn even without a player; the slots need one.
        if (field_22787 == null || field_22787.field_1724 == null) return;

        int slotX = x + 5;
        int slotY = y + 5;
        int slotsPerRow = 6;
        int maxRows = 16;
        int maxSlots = slotsPerRow * maxRows;

        // Walks at most 96 slots from inventoryScroll. Empty slots are skipped but still take a
        // grid cell, so slot 7 at scroll 0 lands in column 1, row 1.
        for (int i = inventoryScroll; i < Math.min(field_22787.field_1724.method_31548().method_5439(), inventoryScroll + maxSlots); i++) {
            class_1799 stack = field_22787.field_1724.method_31548().method_5438(i);
            if (stack.method_7960()) continue;

            int col = (i - inventoryScroll) % slotsPerRow;
            int row = (i - inventoryScroll) / slotsPerRow;
            int itemX = slotX + col * 18;
            int itemY = slotY + row * 18;
            // Row 15 ends at y + 291, under the y + 295 limit, so all 16 rows pass; the check only
            // matters if the grid grows.
            if (itemY + 16 < y + h - 5) {
                context.method_51427(stack, itemX, itemY);
                if (stack.method_7947() > 1) {
                    String count = String.valueOf(stack.method_7947());
                    // Right-aligns the count so its text ends at itemX + 17.
                    context.method_51433(this.field_22793, count, itemX + 17 - this.field_22793.method_1727(count), itemY + 9, 0xFFFFFF, true);
                }
            }
        }
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        int invX = this.field_22789 - 125;
        int invY = 85;
        int invW = 110;
        int invH = 300;
        // Only scrolling over the panel moves it; anywhere else goes to super.
        if (mouseX >= invX && mouseX <= invX + invW && mouseY >= invY && mouseY <= invY + invH) {
            if (field_22787 == null || field_22787.field_1724 == null) return true;
            int slotsPerRow = 6;
            int maxSlots = 96; // 6x16
            int max = Math.max(0, field_22787.field_1724.method_31548().method_5439() - maxSlots);
            // amount is cast to int before the multiply, so a fraction below 1 moves nothing. A
            // notch of +1 moves the view 6 slots back toward the start.
            inventoryScroll -= (int) amount * slotsPerRow;
            // With 41 slots, max is 0 and the panel never scrolls; with 120 slots, the range is 0
            // to 24.
            inventoryScroll = Math.max(0, Math.min(max, inventoryScroll));
            return true;
        }
        return super.method_25401(mouseX, mouseY, amount);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Every field is offered the click and its result is ignored, so the fields see it even
        // when a slot or the panel consumes it below.
        shopNameField.method_25402(mouseX, mouseY, button);
        for (int i = 0; i < MAX_TRADES; i++) {
            copperFields[i].method_25402(mouseX, mouseY, button);
            ironFields[i].method_25402(mouseX, mouseY, button);
            goldFields[i].method_25402(mouseX, mouseY, button);
            quantityFields[i].method_25402(mouseX, mouseY, button);
        }

        // Trade item click
        int boxW = 95, boxH = 125, startX = 20, startY = 85, gap = 10;
        for (int i = 0; i < MAX_TRADES; i++) {
            int x = startX + i * (boxW + gap);
            int y = startY;

            int slotX = x + 8;
            int slotY = y + 22;
            int slotSize = 32;
            // Bounds are inclusive, so the hit area is 33 px square.
            if (mouseX >= slotX && mouseX <= slotX + slotSize && mouseY >= slotY && mouseY <= slotY + slotSize) {
                // A held stack replaces whatever the box holds and clears dragging; with nothing
                // held, button 1 empties the box. Any click inside the slot returns true, even
                // when nothing changes.
                if (!dragging.method_7960()) {
                    items[i] = dragging.method_7972();
                    dragging = class_1799.field_8037;
                } else if (!items[i].method_7960() && button == 1) {
                    items[i] = class_1799.field_8037;
                }
                return true;
            }
        }

        // Player inventory click to begin dragging
        if (field_22787 != null && field_22787.field_1724 != null) {
            int invX = this.field_22789 - 125;
            int invY = 85;
            int slotX = invX + 5;
            int slotY = invY + 5;
            int slotsPerRow = 6;
            int maxSlots = slotsPerRow * 16;
            // Uses the same grid math as drawInventory, so targets match the drawn icons; a click
            // between icons falls through to super.
            for (int i = inventoryScroll; i < Math.min(field_22787.field_1724.method_31548().method_5439(), inventoryScroll + maxSlots); i++) {
                class_1799 stack = field_22787.field_1724.method_31548().method_5438(i);
                if (stack.method_7960()) continue;
                int col = (i - inventoryScroll) % slotsPerRow;
                int row = (i - inventoryScroll) / slotsPerRow;
                int itemX = slotX + col * 18;
                int itemY = slotY + row * 18;
                if (mouseX >= itemX && mouseX <= itemX + 16 && mouseY >= itemY && mouseY <= itemY + 16) {
                    // No code in this class writes to the player's inventory; the pick only sets
                    // dragging.
                    dragging = stack.method_7972();
                    return true;
                }
            }
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    private void save() {
        List<TradeOffer> newTrades = new ArrayList<>();
        for (int i = 0; i < MAX_TRADES; i++) {
            // Empty boxes are dropped, so the saved list is compacted: offers in boxes 1 and 3
            // come back in boxes 1 and 2 when the screen opens again.
            if (items[i].method_7960()) continue;
            int copper = getFieldValue(copperFields[i]);
            int iron = getFieldValue(ironFields[i]);
            int gold = getFieldValue(goldFields[i]);
            // Empty text or "0" saves as quantity 1.
            int quantity = Math.max(1, getFieldValue(quantityFields[i]));
            newTrades.add(new TradeOffer(items[i], copper, iron, gold, buying[i], quantity));
        }

        // The shop name is read from the field at save time, not from the constructor's shopName.
        var payload = new SaveTradeSetupPayload(chestPos, newTrades, shopNameField.method_1882());
        ClientPlayNetworking.send(payload);
        // Closes through the override below, which shows previousScreen.
        this.method_25419();
    }

    private int getFieldValue(class_342 field) {
        try {
            String text = field.method_1882();
            // Empty text gives 0, and the catch also maps any unparsable text to 0, so save()
            // never throws here.
            if (text.isEmpty()) return 0;
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private class_1799 getCopperCoin() {
        try {
            // Looks up the item by id in the registry; if the lookup throws, a class_1802 constant
            // is used instead, so an icon is always drawn.
            return new class_1799(class_7923.field_41178.method_10223(new class_2960("cyritra", "copper_coin")));
        } catch (Exception e) {
            return new class_1799(class_1802.field_8621);
        }
    }

    private class_1799 getIronCoin() {
        try {
            return new class_1799(class_7923.field_41178.method_10223(new class_2960("cyritra", "iron_coin")));
        } catch (Exception e) {
            return new class_1799(class_1802.field_8675);
        }
    }

    private class_1799 getGoldCoin() {
        try {
            return new class_1799(class_7923.field_41178.method_10223(new class_2960("cyritra", "gold_coin")));
        } catch (Exception e) {
            return new class_1799(class_1802.field_8397);
        }
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Keys go first to the name field, then to each box's copper, iron, gold and quantity
        // fields in order, and stop at the first that returns true; only unconsumed keys reach
        // super.
        if (shopNameField.method_25404(keyCode, scanCode, modifiers)) return true;
        for (int i = 0; i < MAX_TRADES; i++) {
            if (copperFields[i].method_25404(keyCode, scanCode, modifiers)) return true;
            if (ironFields[i].method_25404(keyCode, scanCode, modifiers)) return true;
            if (goldFields[i].method_25404(keyCode, scanCode, modifiers)) return true;
            if (quantityFields[i].method_25404(keyCode, scanCode, modifiers)) return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        // Characters follow the same order as keys, so a character is applied to the first field
        // that accepts it.
        if (shopNameField.method_25400(chr, modifiers)) return true;
        for (int i = 0; i < MAX_TRADES; i++) {
            if (copperFields[i].method_25400(chr, modifiers)) return true;
            if (ironFields[i].method_25400(chr, modifiers)) return true;
            if (goldFields[i].method_25400(chr, modifiers)) return true;
            if (quantityFields[i].method_25400(chr, modifiers)) return true;
        }
        return super.method_25400(chr, modifiers);
    }

    @Override
    public void method_25419() {
        // Instead of closing outright, hands control back to the screen given to the constructor.
        if (field_22787 != null) field_22787.method_1507(previousScreen);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
