// Stand-in for Minecraft's CompoundTag (Mojang names): named string, int and compound entries.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class CompoundTag {
    final Map<String, Object> entries = new LinkedHashMap<>();

    public void putString(String key, String value) {
        entries.put(key, value);
    }

    public void putInt(String key, int value) {
        entries.put(key, value);
    }

    public void put(String key, CompoundTag value) {
        entries.put(key, value);
    }

    public boolean contains(String key) {
        return entries.containsKey(key);
    }

    public Set<String> keySet() {
        return entries.keySet();
    }

    public Optional<String> getString(String key) {
        return entries.get(key) instanceof String s ? Optional.of(s) : Optional.empty();
    }

    public Optional<Integer> getInt(String key) {
        return entries.get(key) instanceof Integer i ? Optional.of(i) : Optional.empty();
    }

    public Optional<CompoundTag> getCompound(String key) {
        return entries.get(key) instanceof CompoundTag t ? Optional.of(t) : Optional.empty();
    }

    @Override
    public String toString() {
        // Prints the map's own form, such as {name=x, n=1}, not the SNBT text that Minecraft's tag
        // gives.
        return entries.toString();
    }
}
