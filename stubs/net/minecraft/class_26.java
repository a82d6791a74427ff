// Stand-in for the host: Minecraft's PersistentStateManager, written from the mod's calls.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

/** One state per id; a save keeps what each dirty state's method_75 writes, and a reload reads it back. */
public class class_26 {
    private final Map<String, class_18> loaded = new HashMap<>();
    private final Map<String, class_2487> saved = new HashMap<>();

    /** getOrCreate */
    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(Function<class_2487, T> reader, Supplier<T> creator, String id) {
        return (T) loaded.computeIfAbsent(id,
            key -> saved.containsKey(key) ? reader.apply(saved.get(key).copy()) : creator.get());
    }

    public void save() {
        loaded.forEach((id, state) -> {
            if (state.isDirty()) {
                saved.put(id, state.method_75(new class_2487()));
                state.setDirty(false);
            }
        });
    }

    /** Saves, then forgets the loaded states, so the next lookup reads the saved data back. */
    public void reload() {
        save();
        loaded.clear();
    }

    /** The saved data under an id, null before a save. */
    public class_2487 getSaved(String id) {
        return saved.get(id);
    }
}
