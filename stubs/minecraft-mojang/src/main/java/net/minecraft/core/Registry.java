// Stand-in for Minecraft's Registry (Mojang names): values by id, in registration order.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;

public class Registry<T> {
    private final Map<Identifier, T> values = new LinkedHashMap<>();
    private final Identifier defaultKey;

    public Registry(String defaultKey) {
        this.defaultKey = defaultKey == null ? null : Identifier.parse(defaultKey);
    }

    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        registry.values.put(id, value);
        return value;
    }

    public static <V, T extends V> T register(Registry<V> registry, String id, T value) {
        return register(registry, Identifier.parse(id), value);
    }

    /** Gives the registry's default value (air for blocks) for an unknown id, or null without one. */
    public T getValue(Identifier id) {
        return values.containsKey(id) || defaultKey == null ? values.get(id) : values.get(defaultKey);
    }

    public Optional<Holder<T>> get(Identifier id) {
        T value = values.get(id);
        return value == null ? Optional.empty() : Optional.of(new Holder<>(id, value));
    }

    public Identifier getKey(T value) {
        for (Map.Entry<Identifier, T> e : values.entrySet()) {
            if (e.getValue() == value) return e.getKey();
        }
        // Gives null for an unregistered value even when a default key exists; Minecraft's
        // defaulted registry gives the default key instead.
        return null;
    }
}
