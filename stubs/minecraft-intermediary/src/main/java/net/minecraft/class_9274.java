// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// AttributeModifierSlot.
package net.minecraft;

public enum class_9274 {
    field_49217
}
