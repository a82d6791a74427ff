// Stand-in for the host: Minecraft's Text, written from the mod's calls.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** A literal text, or a translatable one that reads its key from the assets' lang/en_us.json, else shows the key. */
public class class_2561 {
    private static final Map<String, Map<String, String>> LANG = new HashMap<>();
    private final String literal;
    private final String key;

    private class_2561(String literal, String key) {
        this.literal = literal;
        this.key = key;
    }

    public static class_2561 method_43470(String text) {
        return new class_2561(text, null);
    }

    public static class_2561 method_43471(String key) {
        return new class_2561(null, key);
    }

    public String getString() {
        if (key == null) return literal;
        String[] parts = key.split("\\.");
        // The lang file is picked by the key's second dot-separated part, so "block.example.crate"
        // reads assets/example/lang/en_us.json; Minecraft looks every key up in its one loaded
        // language.
        String namespace = parts.length > 1 ? parts[1] : "minecraft";
        return LANG.computeIfAbsent(namespace, class_2561::load).getOrDefault(key, key);
    }

    private static Map<String, String> load(String namespace) {
        String path = "assets/" + namespace + "/lang/en_us.json";
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
            if (in == null) return Map.of();
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                new TypeToken<Map<String, String>>() {}.getType());
        } catch (Exception e) {
            return Map.of();
        }
    }

    @Override
    public String toString() {
        return getString();
    }
}
