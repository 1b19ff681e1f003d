// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// BlockPos.
package net.minecraft;

public record class_2338(int method_10263, int method_10264, int method_10260) {
    public class_2338 method_10093(class_2350 direction) {
        return new class_2338(method_10263 + direction.dx, method_10264 + direction.dy, method_10260 + direction.dz);
    }

    @Override
    public String toString() {
        return method_10263 + ", " + method_10264 + ", " + method_10260;
    }
}
