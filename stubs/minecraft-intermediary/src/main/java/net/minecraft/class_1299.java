// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// EntityType: a kind of entity and the factory that makes it.
package net.minecraft;

import java.util.function.BiFunction;

public final class class_1299<T extends class_1297> {
    public static final class_1299<class_1538> field_6112 = register("lightning_bolt", class_1538::new);

    static {
        for (String id : new String[] {"pig", "zombie", "cow"}) {
            register(id, class_1309::new);
        }
    }

    private final BiFunction<class_1299<T>, class_1937, T> factory;

    private class_1299(BiFunction<class_1299<T>, class_1937, T> factory) {
        this.factory = factory;
    }

    private static <T extends class_1297> class_1299<T> register(String id, BiFunction<class_1299<T>, class_1937, T> factory) {
        return class_2378.register(class_7923.field_41177, class_2960.method_60654(id), new class_1299<>(factory));
    }

    /** The player type, which is made by the server, not by this factory. */
    static final class_1299<class_1297> PLAYER = new class_1299<>((type, world) -> null);

    public T create(class_1937 world) {
        return factory.apply(this, world);
    }

    @Override
    public String toString() {
        return "EntityType{" + class_7923.field_41177.method_10221(this) + "}";
    }
}
