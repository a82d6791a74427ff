// Stand-in for the host: Minecraft's TextRenderer, written from the mod's calls.
package net.minecraft;

public class class_327 {
    public static final int CHAR_WIDTH = 6;

    public int method_1727(String text) {
        return text.length() * CHAR_WIDTH;
    }

    public String method_27523(String text, int width) {
        int chars = Math.max(0, Math.min(text.length(), width / CHAR_WIDTH));
        return text.substring(0, chars);
    }
}
