// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// RegistryEntry: a reference to a registered value.
package net.minecraft;

public record class_6880<T>(class_2960 id, T value) {
}
