// Stand-in for the host: Minecraft's BlockEntity, written from the mod's calls.
package net.minecraft;

public class class_2586 {
}
