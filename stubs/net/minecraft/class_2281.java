// Stand-in for the host: Minecraft's ChestBlock, written from the mod's calls.
package net.minecraft;

public class class_2281 extends class_2248 {
    public class_2281(String id) {
        super(id);
    }
}
