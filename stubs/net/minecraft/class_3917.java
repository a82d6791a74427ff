// Stand-in for the host: Minecraft's ScreenHandlerType, written from the mod's calls.
package net.minecraft;

public class class_3917 {
    /** A generic container of 3 slots */
    public static final class_3917 field_17328 = new class_3917();
    /** A generic container of 3 by 3 slots */
    public static final class_3917 field_18664 = new class_3917();
}
