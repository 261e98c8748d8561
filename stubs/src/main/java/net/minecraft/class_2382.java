// Stand-in for Minecraft 1.21.1 Vec3i (intermediary net.minecraft.class_2382): an integer x/y/z triple.
package net.minecraft;

public class class_2382 {
    protected int x;
    protected int y;
    protected int z;

    public class_2382(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getX. */
    public int method_10263() {
        return x;
    }

    /** getY. */
    public int method_10264() {
        return y;
    }

    /** getZ. */
    public int method_10260() {
        return z;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + "}";
    }
}
