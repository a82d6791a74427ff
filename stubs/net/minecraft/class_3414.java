// Stand-in for the host: Minecraft's SoundEvent, written from the mod's calls.
package net.minecraft;

public class class_3414 {
    private final String name;

    public class_3414(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "sound " + name;
    }
}
