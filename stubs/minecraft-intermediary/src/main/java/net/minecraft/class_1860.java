// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// Recipe.
package net.minecraft;

public interface class_1860<C> {
    class_3956<?> method_17716();
}
