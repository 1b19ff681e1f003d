// Stand-in for Minecraft's ContainerHelper (Mojang names): saves and loads the non-empty slots under "Items".
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class ContainerHelper {
    public static void saveAllItems(ValueOutput output, NonNullList<ItemStack> items) {
        ValueOutput list = output.child("Items");
        for (int slot = 0; slot < items.size(); slot++) {
            ItemStack stack = items.get(slot);
            if (!stack.isEmpty()) {
                // Each stack goes under a child named by its slot number, unlike Minecraft, which
                // writes a list of entries that each carry a Slot byte.
                ValueOutput entry = list.child(String.valueOf(slot));
                entry.putString("id", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
                entry.putInt("count", stack.getCount());
            }
        }
    }

    public static void loadAllItems(ValueInput input, NonNullList<ItemStack> items) {
        input.child("Items").ifPresent(list -> {
            for (String key : list.keySet()) {
                int slot = Integer.parseInt(key);
                ValueInput entry = list.child(key).orElseThrow();
                if (slot >= 0 && slot < items.size()) {
                    items.set(slot, new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(entry.getString("id").orElseThrow())),
                            entry.getInt("count").orElse(1)));
                }
            }
        });
    }
}
