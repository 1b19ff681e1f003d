// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// ItemGroups: the keys of the vanilla creative tabs.
package net.minecraft;

public final class class_7706 {
    public static final class_5321<class_1761> field_41062 = class_5321.of(class_7924.field_44688, class_2960.method_60654("ingredients"));

    private class_7706() {
    }
}
