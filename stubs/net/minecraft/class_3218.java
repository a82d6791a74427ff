// Stand-in for the host: Minecraft's ServerWorld, written from the mod's calls.
package net.minecraft;

public class class_3218 extends class_1937 {
    private final class_26 persistentStateManager = new class_26();

    public class_3218() {
        super(false);
    }

    /** getPersistentStateManager */
    public class_26 method_17983() {
        return persistentStateManager;
    }
}
