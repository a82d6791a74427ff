// Stand-in for the host: Minecraft's ActionResult, written from the mod's calls.
package net.minecraft;

public enum class_1269 {
    /** PASS */
    field_5811,
    /** SUCCESS */
    field_5812,
    /** FAIL */
    field_5814
}
