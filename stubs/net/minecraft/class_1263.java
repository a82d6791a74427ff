// Stand-in for the host: Minecraft's Inventory, written from the mod's calls.
package net.minecraft;

public interface class_1263 {
    /** size */
    int method_5439();

    /** getStack */
    class_1799 method_5438(int slot);

    /** setStack */
    void method_5447(int slot, class_1799 stack);

    /** onOpen */
    default void method_5435(class_1657 player) {
    }

    /** onClose */
    default void method_5432(class_1657 player) {
    }

    /** canPlayerUse */
    default boolean method_5443(class_1657 player) {
        return true;
    }
}
