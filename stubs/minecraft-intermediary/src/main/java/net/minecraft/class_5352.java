// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// ResourcePackSource: where a pack comes from.
package net.minecraft;

public record class_5352(String name) {
    public static final class_5352 field_25348 = new class_5352("builtin");
}
