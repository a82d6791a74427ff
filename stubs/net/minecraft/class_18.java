// Stand-in for the host: Minecraft's PersistentState, written from the mod's calls.
package net.minecraft;

public abstract class class_18 {
    private boolean dirty;

    /** writeNbt */
    public abstract class_2487 method_75(class_2487 nbt);

    /** markDirty */
    public void method_80() {
        dirty = true;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
}
