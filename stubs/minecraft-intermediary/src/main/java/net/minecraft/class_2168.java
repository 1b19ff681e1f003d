// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// ServerCommandSource: who runs a command.
package net.minecraft;

public record class_2168(String name) {
}
