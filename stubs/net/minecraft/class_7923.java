// Stand-in for the host: Minecraft's Registries, written from the mod's calls.
package net.minecraft;

public class class_7923 {
    /** ITEM */
    public static final class_2378<class_1792> field_41178 = new class_2378<>();
}
