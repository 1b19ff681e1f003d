// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// Registry: ids mapped to values.
package net.minecraft;

public interface class_2378<T> extends Iterable<T> {
    static <V, T extends V> T register(class_2378<V> registry, class_2960 id, T value) {
        ((class_2370<V>) registry).add(id, value);
        return value;
    }

    class_2960 method_10221(T value);

    T get(class_2960 id);

    class_6880<T> method_47983(T value);
}
