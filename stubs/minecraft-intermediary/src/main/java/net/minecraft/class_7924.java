// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// RegistryKeys: the keys of the registries.
package net.minecraft;

public final class class_7924 {
    public static final class_5321<class_2378<class_1792>> field_41197 = class_5321.ofRegistry(class_2960.method_60654("item"));
    public static final class_5321<class_2378<class_2248>> field_41254 = class_5321.ofRegistry(class_2960.method_60654("block"));
    public static final class_5321<class_2378<class_1761>> field_44688 = class_5321.ofRegistry(class_2960.method_60654("item_group"));

    private class_7924() {
    }
}
