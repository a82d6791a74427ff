// Stand-in for the host: Minecraft's Items, a few vanilla items, written from the mod's calls.
package net.minecraft;

public class class_1802 {
    public static final class_1792 field_8621 = register("copper_ingot");
    public static final class_1792 field_8675 = register("iron_ingot");
    public static final class_1792 field_8397 = register("gold_ingot");
    /** A plain good for the example and the tests to trade. */
    public static final class_1792 DIAMOND = register("diamond");

    /** Loads this class, so that the vanilla items are registered before any mod starts. */
    public static void bootstrap() {
    }

    private static class_1792 register(String path) {
        return class_2378.method_10230(class_7923.field_41178, new class_2960("minecraft", path),
            new class_1792(new class_1792.class_1793()));
    }
}
