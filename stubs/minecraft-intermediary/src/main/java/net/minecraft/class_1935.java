// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// ItemConvertible: something that stands for an item.
package net.minecraft;

public interface class_1935 {
    class_1792 asItem();
}
