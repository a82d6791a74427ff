// Stand-in for the host: Minecraft's Block, written from the mod's calls.
package net.minecraft;

public class class_2248 {
    private final String id;
    private final class_2680 defaultState = new class_2680(this);

    public class_2248(String id) {
        this.id = id;
    }

    public class_2680 getDefaultState() {
        return defaultState;
    }

    @Override
    public String toString() {
        return "Block{" + id + "}";
    }
}
