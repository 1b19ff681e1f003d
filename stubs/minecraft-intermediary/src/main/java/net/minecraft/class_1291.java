// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// StatusEffect.
package net.minecraft;

public class class_1291 {
}
