// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// DamageSource.
package net.minecraft;

public record class_1282(String name) {
    @Override
    public String toString() {
        return name;
    }
}
