// Stand-in for the host: Minecraft's SoundCategory, written from the mod's calls.
package net.minecraft;

public enum class_3419 {
    /** PLAYERS */
    field_15248
}
