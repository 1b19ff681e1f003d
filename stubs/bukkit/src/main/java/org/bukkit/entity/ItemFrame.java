// Stand-in for the Bukkit server API (not served anywhere): only the members the plugin calls, written from its callers.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface ItemFrame extends Hanging {
    void setVisible(boolean visible);

    ItemStack getItem();

    void setItem(ItemStack item);
}
