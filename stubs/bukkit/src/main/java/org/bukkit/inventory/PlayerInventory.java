// Stand-in for the Bukkit server API (not served anywhere): only the members the plugin calls, written from its callers.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {
    public PlayerInventory() {
        super(36, "Inventory");
    }

    /** The first slot is the one in hand. */
    public ItemStack getItemInMainHand() {
        // Always slot 0 here; Bukkit returns the item in the selected hotbar slot.
        return getItem(0);
    }
}
