// Stand-in for the host: Minecraft's SignText, written from the mod's calls.
package net.minecraft;

public class class_8242 {
    private final String[] lines = {"", "", "", ""};

    public class_8242(String... lines) {
        System.arraycopy(lines, 0, this.lines, 0, Math.min(4, lines.length));
    }

    /** getMessage(line 0-3, filtered) */
    public class_2561 method_49859(int line, boolean filtered) {
        return class_2561.method_43470(lines[line]);
    }
}
