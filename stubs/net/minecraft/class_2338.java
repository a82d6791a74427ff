// Stand-in for the host: Minecraft's BlockPos, written from the mod's calls.
package net.minecraft;

public class class_2338 {
    private final int x;
    private final int y;
    private final int z;

    public class_2338(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    /** down */
    public class_2338 method_10074() {
        return new class_2338(x, y - 1, z);
    }

    /** up */
    public class_2338 method_10084() {
        return new class_2338(x, y + 1, z);
    }

    /** north */
    public class_2338 method_10095() {
        return new class_2338(x, y, z - 1);
    }

    /** south */
    public class_2338 method_10072() {
        return new class_2338(x, y, z + 1);
    }

    /** east */
    public class_2338 method_10078() {
        return new class_2338(x + 1, y, z);
    }

    /** west */
    public class_2338 method_10067() {
        return new class_2338(x - 1, y, z);
    }

    /** asLong: 26 bits of x, 26 of z, 12 of y. */
    public long method_10063() {
        return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | (y & 0xFFF);
    }

    /** fromLong, the inverse of asLong. */
    public static class_2338 method_10092(long packed) {
        return new class_2338((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    /** toShortString */
    public String method_23854() {
        return x + ", " + y + ", " + z;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2338 other && x == other.x && y == other.y && z == other.z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public String toString() {
        return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}";
    }
}
