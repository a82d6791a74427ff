// Stand-in for the host: Minecraft's SimpleNamedScreenHandlerFactory, written from the mod's calls.
package net.minecraft;

public class class_747 implements class_3908 {
    private final Factory factory;
    private final class_2561 name;

    public interface Factory {
        class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player);
    }

    public class_747(Factory factory, class_2561 name) {
        this.factory = factory;
        this.name = name;
    }

    @Override
    public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
        return factory.createMenu(syncId, playerInventory, player);
    }

    @Override
    public class_2561 getDisplayName() {
        return name;
    }
}
