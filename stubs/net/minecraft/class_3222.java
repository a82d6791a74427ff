// Stand-in for the host: Minecraft's ServerPlayerEntity, written from the mod's calls.
package net.minecraft;

public class class_3222 extends class_1657 {
    public class_3222(String name, class_3218 world) {
        super(name, world, null);
    }

    /** getServerWorld */
    public class_3218 method_51469() {
        return (class_3218) method_37908();
    }
}
