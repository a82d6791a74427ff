// Stand-in for the host: Minecraft's Item, written from the mod's calls.
package net.minecraft;

public class class_1792 {
    private final int maxCount;

    public class_1792(class_1793 settings) {
        this.maxCount = settings.maxCount;
    }

    /** use: an item does nothing by default. */
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        return class_1271.pass(user.method_5998(hand));
    }

    /** getMaxCount */
    public int method_7882() {
        return maxCount;
    }

    /** "item.namespace.path" from the identifier it is registered under. */
    public String getTranslationKey() {
        class_2960 id = class_7923.field_41178.getId(this);
        return id == null ? "item.unregistered" : "item." + id.getNamespace() + "." + id.getPath();
    }

    /** Settings */
    public static class class_1793 {
        private int maxCount = 64;

        public class_1793 method_7889(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }
    }
}
