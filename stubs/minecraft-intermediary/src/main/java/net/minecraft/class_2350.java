// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// Direction.
package net.minecraft;

public enum class_2350 {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    final int dx;
    final int dy;
    final int dz;

    class_2350(int dx, int dy, int dz) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }

    /** By the name players type: down, up, north, south, west, east. */
    public static class_2350 byName(String name) {
        // An unknown name throws IllegalArgumentException here, whereas Minecraft's
        // Direction.byName gives null.
        return valueOf(name.toUpperCase(java.util.Locale.ROOT));
    }
}
