// Stand-in for the host: Minecraft's Hand, written from the mod's calls.
package net.minecraft;

public enum class_1268 {
    MAIN_HAND,
    OFF_HAND
}
