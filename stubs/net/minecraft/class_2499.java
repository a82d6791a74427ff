// Stand-in for the host: Minecraft's NbtList, written from the mod's calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.stream.Collectors;

public class class_2499 extends ArrayList<Object> {
    /** getCompound: the compound at the index, else an empty one. */
    public class_2487 method_10602(int index) {
        return index >= 0 && index < size() && get(index) instanceof class_2487 c ? c : new class_2487();
    }

    public class_2499 copy() {
        class_2499 copy = new class_2499();
        forEach(value -> copy.add(class_2487.copyOf(value)));
        return copy;
    }

    @Override
    public String toString() {
        return stream().map(class_2487::text).collect(Collectors.joining(",", "[", "]"));
    }
}
