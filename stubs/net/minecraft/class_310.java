// Stand-in for the host: Minecraft's MinecraftClient, written from the mod's calls.
package net.minecraft;

public class class_310 {
    public static final int WINDOW_WIDTH = 854;
    public static final int WINDOW_HEIGHT = 480;

    private static final class_310 INSTANCE = new class_310();

    public class_437 field_1755;
    public class_746 field_1724;

    private class_310() {
    }

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        // Runs at once on any thread; Minecraft queues the task when called off the client thread.
        task.run();
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.init(this, WINDOW_WIDTH, WINDOW_HEIGHT);
        }
    }
}
