// Stand-in for the host: Minecraft's HitResult, written from the mod's calls.
package net.minecraft;

public class class_239 {
    private final class_240 type;

    public class_239(class_240 type) {
        this.type = type;
    }

    /** getType */
    public class_240 method_17783() {
        return type;
    }

    /** Type */
    public enum class_240 {
        MISS,
        /** BLOCK */
        field_1332
    }
}
