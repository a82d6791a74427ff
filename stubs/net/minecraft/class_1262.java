// Stand-in for the host: Minecraft's Inventories, written from the mod's calls.
package net.minecraft;

public class class_1262 {
    /** writeNbt: an "Items" list of the non-empty stacks, each with its slot. */
    public static class_2487 method_5426(class_2487 nbt, class_2371<class_1799> stacks) {
        class_2499 items = new class_2499();
        for (int i = 0; i < stacks.size(); i++) {
            if (!stacks.get(i).method_7960()) {
                class_2487 item = new class_2487();
                item.method_10569("Slot", i);
                items.add(stacks.get(i).method_7953(item));
            }
        }
        nbt.method_10566("Items", items);
        return nbt;
    }

    /** readNbt */
    public static void method_5429(class_2487 nbt, class_2371<class_1799> stacks) {
        class_2499 items = nbt.method_10554("Items", 10);
        for (int i = 0; i < items.size(); i++) {
            class_2487 item = items.method_10602(i);
            int slot = item.method_10550("Slot");
            if (slot >= 0 && slot < stacks.size()) {
                stacks.set(slot, class_1799.method_7915(item));
            }
        }
    }
}
