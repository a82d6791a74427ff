// Stand-in for the host: Minecraft's SignBlockEntity, written from the mod's calls.
package net.minecraft;

public class class_2625 extends class_2586 {
    private final class_8242 frontText;

    /** A sign with up to four lines on its front. */
    public class_2625(String... lines) {
        this.frontText = new class_8242(lines);
    }

    /** getFrontText */
    public class_8242 method_49853() {
        return frontText;
    }
}
