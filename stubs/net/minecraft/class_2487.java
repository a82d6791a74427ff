// Stand-in for the host: Minecraft's NbtCompound, written from the mod's calls.
package net.minecraft;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

/** Missing keys read as the game's defaults: 0, "", false, an empty compound or list. */
public class class_2487 implements Serializable {
    private final Map<String, Object> entries = new LinkedHashMap<>();

    public void method_10569(String key, int value) {
        entries.put(key, value);
    }

    public void method_10544(String key, long value) {
        entries.put(key, value);
    }

    public void method_10582(String key, String value) {
        entries.put(key, value);
    }

    public void method_10556(String key, boolean value) {
        entries.put(key, (byte) (value ? 1 : 0));
    }

    /** put: a compound or a list. */
    public Object method_10566(String key, Object element) {
        return entries.put(key, element);
    }

    public int method_10550(String key) {
        return entries.get(key) instanceof Number n ? n.intValue() : 0;
    }

    public long method_10537(String key) {
        return entries.get(key) instanceof Number n ? n.longValue() : 0L;
    }

    public String method_10558(String key) {
        return entries.get(key) instanceof String s ? s : "";
    }

    public boolean method_10577(String key) {
        return method_10550(key) != 0;
    }

    public class_2487 method_10562(String key) {
        return entries.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    /** getList: the list under the key when it holds elements of the type (10 = compound). */
    public class_2499 method_10554(String key, int type) {
        // For any type other than 10, a list of any element type is returned in this stub, unlike
        // Minecraft, which gives an empty list unless the held type matches.
        if (entries.get(key) instanceof class_2499 list
                && (list.isEmpty() || type != 10 || list.get(0) instanceof class_2487)) {
            return list;
        }
        return new class_2499();
    }

    public boolean method_10545(String key) {
        return entries.containsKey(key);
    }

    public class_2487 copy() {
        class_2487 copy = new class_2487();
        entries.forEach((key, value) -> copy.entries.put(key, copyOf(value)));
        return copy;
    }

    static Object copyOf(Object value) {
        if (value instanceof class_2487 c) return c.copy();
        if (value instanceof class_2499 l) return l.copy();
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2487 other && entries.equals(other.entries);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }

    /** The text form: {Key:value,...}, strings quoted, longs with L and bytes with b. */
    @Override
    public String toString() {
        // Keys are written bare in this stub, unlike Minecraft, which quotes a key holding
        // characters outside letters, digits and ._+-.
        return entries.entrySet().stream()
            .map(e -> e.getKey() + ":" + text(e.getValue()))
            .collect(Collectors.joining(",", "{", "}"));
    }

    static String text(Object value) {
        if (value instanceof String s) return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
        if (value instanceof Long l) return l + "L";
        if (value instanceof Byte b) return b + "b";
        return String.valueOf(value);
    }
}
