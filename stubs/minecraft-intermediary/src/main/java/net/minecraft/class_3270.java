// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// ResourceMetadataReader: names a section of a pack's metadata (a type only here).
package net.minecraft;

public interface class_3270<T> {
}
