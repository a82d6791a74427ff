// Stand-in for the host: Minecraft's SoundEvents, written from the mod's calls.
package net.minecraft;

public class class_3417 {
    public static final class_3414 field_14627 = new class_3414("field_14627");
}
