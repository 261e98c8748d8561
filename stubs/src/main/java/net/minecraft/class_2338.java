// Stand-in for Minecraft 1.21.1 BlockPos (intermediary net.minecraft.class_2338): an immutable block position.
package net.minecraft;

/**
 * With no equals or hashCode, two positions holding the same coordinates are unequal map keys
 * here, unlike the game's BlockPos, which compares coordinates.
 */
public class class_2338 extends class_2382 {
    /** ORIGIN. */
    public static final class_2338 field_10980 = new class_2338(0, 0, 0);

    public class_2338(int x, int y, int z) {
        super(x, y, z);
    }

    /** ofFloored(Position): the block holding a point. */
    public static class_2338 method_49638(class_243 pos) {
        return new class_2338((int) Math.floor(pos.field_1352), (int) Math.floor(pos.field_1351), (int) Math.floor(pos.field_1350));
    }

    /** add. */
    public class_2338 method_10069(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new class_2338(x + dx, y + dy, z + dz);
    }

    /** up. */
    public class_2338 method_10084() {
        return new class_2338(x, y + 1, z);
    }

    /** down. */
    public class_2338 method_10074() {
        return new class_2338(x, y - 1, z);
    }

    /** toImmutable: a mutable position is copied. */
    public class_2338 method_10062() {
        return this;
    }

    /** BlockPos.Mutable. */
    public static class class_2339 extends class_2338 {
        public class_2339() {
            super(0, 0, 0);
        }

        /** set. */
        public class_2339 method_10103(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        @Override
        public class_2338 method_10069(int dx, int dy, int dz) {
            return new class_2338(x + dx, y + dy, z + dz);
        }

        @Override
        public class_2338 method_10062() {
            return new class_2338(x, y, z);
        }
    }
}
