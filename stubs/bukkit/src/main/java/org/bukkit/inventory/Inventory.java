// Stand-in for the Bukkit server API (not served anywhere): only the members the plugin calls, written from its callers.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import org.bukkit.Material;

public class Inventory implements Iterable<ItemStack> {
    private final ItemStack[] slots;
    private final String title;

    public Inventory(int size, String title) {
        this.slots = new ItemStack[size];
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public synchronized ItemStack getItem(int index) {
        return slots[index];
    }

    public synchronized void setItem(int index, ItemStack item) {
        slots[index] = item;
    }

    /** Adds each item to a stack of the same type, else to the first free slot; what does not fit is returned. */
    public synchronized HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i];
            ItemStack same = null;
            for (ItemStack slot : slots) {
                if (slot != null && slot.isSimilar(item) && !slot.hasItemMeta() && !item.hasItemMeta()) {
                    same = slot;
                    break;
                }
            }
            if (same != null) {
                // Merging has no stack-size limit here, unlike Bukkit, which fills a stack only up
                // to its maximum and puts the rest elsewhere.
                same.setAmount(same.getAmount() + item.getAmount());
                continue;
            }
            int free = Arrays.asList(slots).indexOf(null);
            if (free < 0) {
                left.put(i, item);
            } else {
                slots[free] = item;
            }
        }
        return left;
    }

    public synchronized boolean contains(Material material) {
        return Arrays.stream(slots).anyMatch(s -> s != null && s.getType() == material && s.getAmount() > 0);
    }

    /** Removes every stack of the item's material. */
    public synchronized void remove(ItemStack item) {
        for (int i = 0; i < slots.length; i++) {
            // Matches on material alone; Bukkit's remove(ItemStack) needs both type and amount to
            // match.
            if (slots[i] != null && slots[i].getType() == item.getType()) {
                slots[i] = null;
            }
        }
    }

    @Override
    public synchronized Iterator<ItemStack> iterator() {
        return Arrays.asList(slots.clone()).iterator();
    }

    @Override
    public synchronized String toString() {
        return Arrays.stream(slots).filter(Objects::nonNull).map(ItemStack::toString).toList().toString();
    }
}
