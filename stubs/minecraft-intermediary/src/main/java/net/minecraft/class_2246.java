// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// Blocks: the vanilla blocks of the stand-in.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10124 = register("air");
    public static final class_2248 STONE = register("stone");

    static {
        for (String id : new String[] {"dirt", "grass_block", "oak_planks", "diamond_block"}) {
            register(id);
        }
    }

    private class_2246() {
    }

    private static class_2248 register(String id) {
        return class_2378.register(class_7923.field_41175, class_2960.method_60654(id), new class_2248(class_4970.class_2251.method_9637()));
    }
}
