// Stand-in for Minecraft's ValueInput (Mojang names): reads a block entity's data from a tag.
package net.minecraft.world.level.storage;

import java.util.Optional;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;

public class ValueInput {
    private final CompoundTag tag;

    public ValueInput(CompoundTag tag) {
        this.tag = tag;
    }

    public Optional<String> getString(String key) {
        return tag.getString(key);
    }

    public Optional<Integer> getInt(String key) {
        return tag.getInt(key);
    }

    public Optional<ValueInput> child(String key) {
        return tag.getCompound(key).map(ValueInput::new);
    }

    public Set<String> keySet() {
        return tag.keySet();
    }
}
