/*
 * Carries a client request to run one trade at a chest as a chestPos, a tradeIndex and a quantity,
 * and rebuilds it on the receiving side through read. write emits the position first and then the
 * two ints, and read consumes them in that same order, so any added field has to go at matching
 * points in both methods.
 */
package com.cyritra.network.payload;

import com.cyritra.CyriTra;

import net.fabricmc.fabric.api.networking.v1.FabricPacket;
import net.fabricmc.fabric.api.networking.v1.PacketType;
import net.minecraft.class_2338;
import net.minecraft.class_2540;

/**
 * Payload from client to server to execute a trade
 */
public class ExecuteTradePayload implements FabricPacket {
    /**
     * Binds the "execute_trade" id to read, which is used to decode incoming buffers of this type.
     */
    public static final PacketType<ExecuteTradePayload> TYPE = PacketType.create(
        CyriTra.id("execute_trade"),
        ExecuteTradePayload::read
    );

    private final class_2338 chestPos;
    private final int tradeIndex;
    private final int quantity;

    public ExecuteTradePayload(class_2338 chestPos, int tradeIndex, int quantity) {
        this.chestPos = chestPos;
        this.tradeIndex = tradeIndex;
        this.quantity = quantity;
    }

    /**
     * Both ints decode exactly as sent, with zero and negative values included.
     */
    public static ExecuteTradePayload read(class_2540 buf) {
        class_2338 pos = buf.method_10811();
        int tradeIndex = buf.readInt();
        int quantity = buf.readInt();
        return new ExecuteTradePayload(pos, tradeIndex, quantity);
    }

    @Override
    public void write(class_2540 buf) {
        buf.method_10807(chestPos);
        buf.writeInt(tradeIndex);
        buf.writeInt(quantity);
    }

    @Override
    public PacketType<?> getType() {
        return TYPE;
    }

    public class_2338 getChestPos() {
        return chestPos;
    }

    public int getTradeIndex() {
        return tradeIndex;
    }

    public int getQuantity() {
        return quantity;
    }
}
