// Stand-in for the host: Minecraft's TextFieldWidget, written from the mod's calls.
package net.minecraft;

import java.util.function.Predicate;

public class class_342 extends class_339 {
    public static final int KEY_BACKSPACE = 259;

    private final class_327 textRenderer;
    private String text = "";
    private int maxLength = 32;
    private Predicate<String> predicate = s -> true;
    private boolean focused;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        super(x, y, width, height);
        this.textRenderer = textRenderer;
    }

    public void method_1852(String text) {
        if (!predicate.test(text)) {
            return;
        }
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public String method_1882() {
        return text;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) {
            text = text.substring(0, maxLength);
        }
    }

    public void method_1890(Predicate<String> predicate) {
        this.predicate = predicate;
    }

    public boolean isFocused() {
        return focused;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        focused = isMouseOver(mouseX, mouseY);
        return focused;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!focused) {
            return false;
        }
        // Appends at the end and takes any char; Minecraft's field inserts at the cursor and skips
        // chars the game disallows.
        String next = text + chr;
        if (next.length() <= maxLength && predicate.test(next)) {
            text = next;
        }
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Only backspace, from the end; Minecraft also handles cursor, delete and selection keys.
        if (!focused || keyCode != KEY_BACKSPACE) {
            return false;
        }
        if (!text.isEmpty()) {
            String next = text.substring(0, text.length() - 1);
            if (predicate.test(next)) {
                text = next;
            }
        }
        return true;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_51433(textRenderer, "{" + text + "}", x, y, 0xE0E0E0, true);
    }
}
