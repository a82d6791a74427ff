// Stand-in for the host: Minecraft's Screen, written from the mod's calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    public static final int KEY_ESCAPE = 256;

    protected final class_2561 title;
    public class_310 field_22787;
    public int field_22789;
    public int field_22790;
    public class_327 field_22793;

    private final List<class_339> children = new ArrayList<>();
    private final List<class_339> drawables = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.title = title;
    }

    public void init(class_310 client, int width, int height) {
        field_22787 = client;
        field_22789 = width;
        field_22790 = height;
        field_22793 = new class_327();
        children.clear();
        drawables.clear();
        method_25426();
    }

    protected void method_25426() {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        List.copyOf(drawables).forEach(drawable -> drawable.method_25394(context, mouseX, mouseY, delta));
    }

    public void method_25420(class_332 context) {
        context.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Stops at the first child that takes the click but tracks no focus, unlike Minecraft's
        // screen, which focuses that child.
        return List.copyOf(children).stream().anyMatch(child -> child.method_25402(mouseX, mouseY, button));
    }

    public boolean method_25400(char chr, int modifiers) {
        // Chars go to each child until one takes them, and keys below likewise; Minecraft sends
        // both only to the focused child.
        return List.copyOf(children).stream().anyMatch(child -> child.method_25400(chr, modifiers));
    }

    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == KEY_ESCAPE && method_25422()) {
            method_25419();
            return true;
        }
        return List.copyOf(children).stream().anyMatch(child -> child.method_25404(keyCode, scanCode, modifiers));
    }

    public boolean method_25401(double mouseX, double mouseY, double amount) {
        return false;
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public boolean method_25421() {
        return true;
    }

    public boolean method_25422() {
        return true;
    }

    protected <T extends class_339> T method_37063(T child) {
        drawables.add(child);
        children.add(child);
        return child;
    }

    protected <T extends class_339> T method_25429(T child) {
        children.add(child);
        return child;
    }

    protected void method_37066(class_339 child) {
        drawables.remove(child);
        children.remove(child);
    }

    public List<class_339> children() {
        return List.copyOf(children);
    }
}
