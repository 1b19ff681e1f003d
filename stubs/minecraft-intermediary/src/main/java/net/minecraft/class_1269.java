// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// ActionResult.
package net.minecraft;

public enum class_1269 {
    SUCCESS, field_5811, FAIL
}
