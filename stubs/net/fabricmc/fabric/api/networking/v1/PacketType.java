// Stand-in for the host: Fabric API's packet type, written from the mod's calls.
package net.fabricmc.fabric.api.networking.v1;

import java.util.function.Function;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

public class PacketType<T extends FabricPacket> {
    private final class_2960 id;
    private final Function<class_2540, T> reader;

    private PacketType(class_2960 id, Function<class_2540, T> reader) {
        this.id = id;
        this.reader = reader;
    }

    public static <T extends FabricPacket> PacketType<T> create(class_2960 id, Function<class_2540, T> reader) {
        return new PacketType<>(id, reader);
    }

    public class_2960 getId() {
        return id;
    }

    /** A packet crosses by being written to a buffer and read back with its type's reader. */
    @SuppressWarnings("unchecked")
    public static <T extends FabricPacket> T cross(FabricPacket packet) {
        class_2540 buf = new class_2540();
        packet.write(buf);
        return ((PacketType<T>) packet.getType()).reader.apply(buf);
    }
}
