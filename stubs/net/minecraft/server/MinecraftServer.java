// Stand-in for the host: the Minecraft server, the world and command dispatcher the mod's events are handed.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.class_2168;
import net.minecraft.class_3218;

public class MinecraftServer {
    public final class_3218 world = new class_3218();
    public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
}
