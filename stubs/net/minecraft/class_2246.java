// Stand-in for the host: Minecraft's Blocks, written from the mod's calls.
package net.minecraft;

public class class_2246 {
    public static final class_2248 AIR = new class_2248("minecraft:air");
    /** CHEST */
    public static final class_2248 field_10034 = new class_2281("minecraft:chest");
    /** TRAPPED_CHEST */
    public static final class_2248 field_10380 = new class_2281("minecraft:trapped_chest");
    // The standing and wall signs of each wood
    public static final class_2248 field_10121 = sign("oak_sign");
    public static final class_2248 field_10187 = sign("oak_wall_sign");
    public static final class_2248 field_10411 = sign("spruce_sign");
    public static final class_2248 field_10088 = sign("spruce_wall_sign");
    public static final class_2248 field_10231 = sign("birch_sign");
    public static final class_2248 field_10391 = sign("birch_wall_sign");
    public static final class_2248 field_10544 = sign("acacia_sign");
    public static final class_2248 field_10587 = sign("acacia_wall_sign");
    public static final class_2248 field_10284 = sign("jungle_sign");
    public static final class_2248 field_10401 = sign("jungle_wall_sign");
    public static final class_2248 field_10330 = sign("dark_oak_sign");
    public static final class_2248 field_10265 = sign("dark_oak_wall_sign");
    public static final class_2248 field_22104 = sign("crimson_sign");
    public static final class_2248 field_22106 = sign("crimson_wall_sign");
    public static final class_2248 field_22105 = sign("warped_sign");
    public static final class_2248 field_22107 = sign("warped_wall_sign");
    public static final class_2248 field_37554 = sign("mangrove_sign");
    public static final class_2248 field_37552 = sign("mangrove_wall_sign");
    public static final class_2248 field_40277 = sign("bamboo_sign");
    public static final class_2248 field_40261 = sign("bamboo_wall_sign");
    public static final class_2248 field_42735 = sign("cherry_sign");
    public static final class_2248 field_42736 = sign("cherry_wall_sign");

    /**
     * Each sign here is a plain block with no block entity; Minecraft's signs are sign block
     * classes that carry one.
     */
    private static class_2248 sign(String path) {
        return new class_2248("minecraft:" + path);
    }
}
