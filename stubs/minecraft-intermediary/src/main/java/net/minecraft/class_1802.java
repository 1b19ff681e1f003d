// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// Items: the vanilla items of the stand-in.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8162 = register("air", new class_1747(class_2246.field_10124, new class_1792.class_1793()));
    public static final class_1792 DIAMOND = register("diamond", new class_1792(new class_1792.class_1793()));
    public static final class_1792 IRON_INGOT = register("iron_ingot", new class_1792(new class_1792.class_1793()));
    public static final class_1792 STICK = register("stick", new class_1792(new class_1792.class_1793()));

    static {
        for (String id : new String[] {"stone", "dirt", "oak_planks", "diamond_block"}) {
            register(id, new class_1747(class_7923.field_41175.get(class_2960.method_60654(id)), new class_1792.class_1793()));
        }
        register("apple", new class_1792(new class_1792.class_1793()
            .method_19265(new class_4174.class_4175().method_19238(4).method_19237(0.3f).method_19242())));
    }

    private class_1802() {
    }

    private static class_1792 register(String id, class_1792 item) {
        return class_2378.register(class_7923.field_41178, class_2960.method_60654(id), item);
    }
}
