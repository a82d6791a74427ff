// Stand-in for the host: Minecraft's ItemGroups, written from the mod's calls.
package net.minecraft;

public class class_7706 {
    /** TOOLS */
    public static final class_2960 field_41060 = new class_2960("minecraft", "tools_and_utilities");
}
