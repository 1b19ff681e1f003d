// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// ItemActionResult.
package net.minecraft;

public enum class_9062 {
    PASS
}
