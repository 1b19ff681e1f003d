// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// ParticleEffect.
package net.minecraft;

public record class_2394(class_2960 id) {
}
