// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// EntityAttributeModifier.
package net.minecraft;

public record class_1322(class_2960 id, double value, class_1323 operation) {
    public enum class_1323 {
        field_6328
    }

    @Override
    public String toString() {
        return (value >= 0 ? "+" : "") + value + " (" + id + ")";
    }
}
