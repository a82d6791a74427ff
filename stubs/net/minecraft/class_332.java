// Stand-in for the host: Minecraft's DrawContext, written from the mod's calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_332 {
    private final List<String> lines = new ArrayList<>();

    public class_332() {
    }

    public List<String> lines() {
        return Collections.unmodifiableList(lines);
    }

    public int method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
        lines.add(text);
        return renderer == null ? x : x + renderer.method_1727(text);
    }

    public int method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51433(renderer, text.getString(), x, y, color, shadow);
    }

    /**
     * Draws and records nothing, unlike Minecraft's fill.
     */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = class_332.class.getClassLoader();
        }
        String resource = "assets/" + texture.getNamespace() + "/" + texture.getPath();
        boolean found = loader != null && loader.getResource(resource) != null;
        lines.add("texture " + texture + (found ? "" : " (missing)"));
    }

    public void method_51427(class_1799 stack, int x, int y) {
        if (!stack.method_7960()) {
            lines.add("item " + stack.method_7964().getString() + " x" + stack.method_7947());
        }
    }

    /**
     * Records nothing, where Minecraft draws the stack's count and durability bar.
     */
    public void method_51431(class_327 renderer, class_1799 stack, int x, int y) {
    }
}
