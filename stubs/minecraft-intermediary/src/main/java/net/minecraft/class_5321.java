// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// RegistryKey: the id of a value inside the registry named by another key.
package net.minecraft;

import java.util.Objects;

public final class class_5321<T> {
    private final class_2960 registry;
    private final class_2960 value;

    private class_5321(class_2960 registry, class_2960 value) {
        this.registry = registry;
        this.value = value;
    }

    public static <T> class_5321<T> of(class_5321<? extends class_2378<T>> registry, class_2960 value) {
        return new class_5321<>(registry.value, value);
    }

    public static <T> class_5321<class_2378<T>> ofRegistry(class_2960 registry) {
        return new class_5321<>(class_2960.method_60655("minecraft", "root"), registry);
    }

    public class_2960 value() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        // By value here; the game interns its keys, so equal keys are one object.
        return other instanceof class_5321<?> key && key.registry.equals(registry) && key.value.equals(value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(registry, value);
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registry + " / " + value + "]";
    }
}
