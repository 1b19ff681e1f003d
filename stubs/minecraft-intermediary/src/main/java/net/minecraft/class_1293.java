// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// StatusEffectInstance.
package net.minecraft;

public record class_1293(class_6880<class_1291> effect, int duration, int amplifier) {
    @Override
    public String toString() {
        return effect.id() + " " + (amplifier + 1) + " for " + duration + " ticks";
    }
}
