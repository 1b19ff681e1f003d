// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// EntityAttributes: the ids of the attributes the tools change.
package net.minecraft;

public final class class_5134 {
    /**
     * Plain ids here, not the game's attribute entries.
     */
    public static final class_2960 field_23721 = class_2960.method_60654("generic.attack_damage");
    public static final class_2960 field_23723 = class_2960.method_60654("generic.attack_speed");

    private class_5134() {
    }
}
