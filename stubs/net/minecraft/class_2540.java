// Stand-in for the host: Minecraft's PacketByteBuf, written from the mod's calls.
package net.minecraft;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;

/** Bytes written in order and read back in the same order. */
public class class_2540 {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    private DataInputStream in;

    private interface Read<T> {
        T read(DataInputStream in) throws IOException, ClassNotFoundException;
    }

    private interface Write {
        void write(DataOutputStream out) throws IOException;
    }

    private void write(Write write) {
        try {
            write.write(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private <T> T read(Read<T> read) {
        try {
            // The bytes are copied to the reader at the first read only, so anything written later
            // can't be read back, while Minecraft's buffer reads and writes one shared buffer.
            if (in == null) in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            return read.read(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public void writeInt(int value) {
        write(o -> o.writeInt(value));
    }

    public int readInt() {
        return read(DataInputStream::readInt);
    }

    public void writeBoolean(boolean value) {
        write(o -> o.writeBoolean(value));
    }

    public boolean readBoolean() {
        return read(DataInputStream::readBoolean);
    }

    /** writeBlockPos */
    public void method_10807(class_2338 pos) {
        write(o -> o.writeLong(pos.method_10063()));
    }

    /** readBlockPos */
    public class_2338 method_10811() {
        return class_2338.method_10092(read(DataInputStream::readLong));
    }

    /** writeString */
    public void method_10814(String value) {
        // Uses Java's writeUTF with a two-byte length, not Minecraft's VarInt-prefixed UTF-8
        // string.
        write(o -> o.writeUTF(value));
    }

    /** readString */
    public String method_19772() {
        return read(i -> i.readUTF());
    }

    /** writeItemStack: whether it is there, then its NBT. */
    public void method_10793(class_1799 stack) {
        write(o -> {
            o.writeBoolean(!stack.method_7960());
            if (!stack.method_7960()) {
                ByteArrayOutputStream nbt = new ByteArrayOutputStream();
                try (ObjectOutputStream objects = new ObjectOutputStream(nbt)) {
                    objects.writeObject(stack.method_7953(new class_2487()));
                }
                o.writeInt(nbt.size());
                nbt.writeTo(o);
            }
        });
    }

    /** readItemStack */
    public class_1799 method_10819() {
        return read(i -> {
            if (!i.readBoolean()) return class_1799.field_8037;
            byte[] nbt = i.readNBytes(i.readInt());
            try (ObjectInputStream objects = new ObjectInputStream(new ByteArrayInputStream(nbt))) {
                return class_1799.method_7915((class_2487) objects.readObject());
            }
        });
    }
}
