// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// Blocks: the vanilla blocks of the stand-in.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10124 = register("air");
    public static final class_2248 field_10340 = register("stone");
    public static final class_2248 field_10566 = register("dirt");
    public static final class_2248 field_10219 = register("grass_block");
    public static final class_2248 field_10161 = register("oak_planks");
    public static final class_2248 field_10201 = register("diamond_block");

    private class_2246() {
    }

    private static class_2248 register(String id) {
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60654(id), new class_2248(class_4970.class_2251.method_9637()));
    }
}
