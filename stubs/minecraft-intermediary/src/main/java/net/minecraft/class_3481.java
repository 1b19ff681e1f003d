// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// BlockTags: the block tags the tools use.
package net.minecraft;

public final class class_3481 {
    public static final class_6862<class_2248> field_33713 = of("mineable/axe");
    public static final class_6862<class_2248> field_33714 = of("mineable/hoe");
    public static final class_6862<class_2248> field_33715 = of("mineable/pickaxe");
    public static final class_6862<class_2248> field_33716 = of("mineable/shovel");
    public static final class_6862<class_2248> field_49927 = of("incorrect_for_wooden_tool");

    private class_3481() {
    }

    private static class_6862<class_2248> of(String id) {
        return class_6862.of(class_7924.field_41254, class_2960.method_60654(id));
    }
}
