// Stand-in for the host: Minecraft's ClickableWidget, written from the mod's calls.
package net.minecraft;

public abstract class class_339 {
    public int x;
    public int y;
    public int width;
    public int height;

    protected class_339(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        // Counts the right and bottom edges, which Minecraft's check leaves out, and ignores
        // whether the widget is visible or active.
        return mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
    }

    public abstract void method_25394(class_332 context, int mouseX, int mouseY, float delta);

    public boolean method_25402(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean method_25400(char chr, int modifiers) {
        return false;
    }

    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        return false;
    }
}
