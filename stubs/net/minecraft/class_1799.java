// Stand-in for the host: Minecraft's ItemStack, written from the mod's calls.
package net.minecraft;

import java.util.Objects;

public class class_1799 {
    private static final class_1792 AIR = new class_1792(new class_1792.class_1793());
    /** EMPTY */
    public static final class_1799 field_8037 = new class_1799(AIR, 0);

    private final class_1792 item;
    private int count;
    private class_2487 nbt;

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item == null ? AIR : item;
        this.count = count;
    }

    /** getItem */
    public class_1792 method_7909() {
        return method_7960() ? AIR : item;
    }

    /** getCount */
    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    /** setCount */
    public void method_7939(int count) {
        this.count = count;
    }

    /** increment */
    public void method_7933(int amount) {
        count += amount;
    }

    /** decrement */
    public void method_7934(int amount) {
        count -= amount;
    }

    /** isEmpty */
    public boolean method_7960() {
        return this == field_8037 || item == AIR || count <= 0;
    }

    /** copy */
    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.nbt = nbt == null ? null : nbt.copy();
        return copy;
    }

    /** getMaxCount */
    public int method_7914() {
        return item.method_7882();
    }

    /** getName */
    public class_2561 method_7964() {
        return class_2561.method_43471(method_7909().getTranslationKey());
    }

    /** hasNbt */
    public boolean method_7985() {
        return nbt != null;
    }

    /** getNbt */
    public class_2487 method_7969() {
        return nbt;
    }

    /** getOrCreateNbt */
    public class_2487 method_7948() {
        if (nbt == null) nbt = new class_2487();
        return nbt;
    }

    /** writeNbt: the item's id, the count and the stack's own tag. */
    public class_2487 method_7953(class_2487 out) {
        class_2960 id = class_7923.field_41178.getId(method_7909());
        out.method_10582("id", id == null ? "minecraft:air" : id.toString());
        // Count is written as an int here; Minecraft's ItemStack writes it as a byte.
        out.method_10569("Count", method_7947());
        if (nbt != null) out.method_10566("tag", nbt.copy());
        return out;
    }

    /** fromNbt: an unknown item gives EMPTY. */
    public static class_1799 method_7915(class_2487 in) {
        class_1792 item = class_7923.field_41178.method_10223(new class_2960(in.method_10558("id")));
        if (item == null) return field_8037;
        class_1799 stack = new class_1799(item, in.method_10550("Count"));
        if (in.method_10545("tag")) stack.nbt = in.method_10562("tag").copy();
        return stack;
    }

    /** canCombine: the same item and equal NBT. */
    public static boolean method_31577(class_1799 a, class_1799 b) {
        return a.method_7909() == b.method_7909() && Objects.equals(a.nbt, b.nbt);
    }

    /** areItemsEqual: the same item, NBT ignored. */
    public static boolean method_7984(class_1799 a, class_1799 b) {
        // Two empty stacks give false here; Minecraft's areItemsEqual compares only the items, so
        // it gives true for them.
        return !a.method_7960() && !b.method_7960() && a.item == b.item;
    }

    @Override
    public String toString() {
        return method_7947() + " " + method_7964().getString();
    }
}
