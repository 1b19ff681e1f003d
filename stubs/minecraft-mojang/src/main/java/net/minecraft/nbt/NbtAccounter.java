// Stand-in for Minecraft's NbtAccounter (Mojang names): a read-size limit (unlimited here).
package net.minecraft.nbt;

public class NbtAccounter {
    public static NbtAccounter unlimitedHeap() {
        return new NbtAccounter();
    }
}
