// Stand-in for the host: Fabric API's client networking, written from the mod's calls.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.FabricPacket;
import net.fabricmc.fabric.api.networking.v1.PacketType;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_746;

public class ClientPlayNetworking {
    private static final Map<PacketType<?>, PlayPacketHandler<?>> RECEIVERS = new HashMap<>();

    public interface PlayPacketHandler<T extends FabricPacket> {
        void receive(T packet, class_746 player, Object responseSender);
    }

    public static <T extends FabricPacket> boolean registerGlobalReceiver(PacketType<T> type, PlayPacketHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    /** Sends to the server, as the player this client is connected as. */
    public static void send(FabricPacket packet) {
        class_746 player = class_310.method_1551().field_1724;
        if (player != null) ServerPlayNetworking.receive(player.connection, packet);
    }

    /** A packet for this server player reaches the client's receiver, where the client is connected as that player. */
    @SuppressWarnings("unchecked")
    public static <T extends FabricPacket> void receive(class_3222 to, FabricPacket packet) {
        class_746 player = class_310.method_1551().field_1724;
        PlayPacketHandler<T> handler = (PlayPacketHandler<T>) RECEIVERS.get(packet.getType());
        if (player != null && player.connection == to && handler != null) {
            handler.receive(PacketType.cross(packet), player, null);
        }
    }
}
