// Stand-in for the host: Fabric API's server networking, written from the mod's calls.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_3222;

public class ServerPlayNetworking {
    private static final Map<PacketType<?>, PlayPacketHandler<?>> RECEIVERS = new HashMap<>();

    public interface PlayPacketHandler<T extends FabricPacket> {
        void receive(T packet, class_3222 player, Object responseSender);
    }

    public static <T extends FabricPacket> boolean registerGlobalReceiver(PacketType<T> type, PlayPacketHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    /** Sends to the client connected as this player. */
    public static void send(class_3222 player, FabricPacket packet) {
        ClientPlayNetworking.receive(player, packet);
    }

    /** A packet from the client connected as this player reaches the server's receiver for its type. */
    @SuppressWarnings("unchecked")
    public static <T extends FabricPacket> void receive(class_3222 player, FabricPacket packet) {
        PlayPacketHandler<T> handler = (PlayPacketHandler<T>) RECEIVERS.get(packet.getType());
        if (handler != null) handler.receive(PacketType.cross(packet), player, null);
    }
}
