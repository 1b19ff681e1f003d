// Stand-in for the Bukkit server API (not served anywhere): only the members the plugin calls, written from its callers.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.CancellableEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends CancellableEvent {
    private final InventoryView view;
    private final HumanEntity who;
    private final Inventory clicked;
    private final int slot;
    private final boolean shiftClick;

    public InventoryClickEvent(InventoryView view, HumanEntity who, Inventory clicked, int slot) {
        this(view, who, clicked, slot, false);
    }

    public InventoryClickEvent(InventoryView view, HumanEntity who, Inventory clicked, int slot, boolean shiftClick) {
        this.view = view;
        this.who = who;
        this.clicked = clicked;
        this.slot = slot;
        this.shiftClick = shiftClick;
    }

    public InventoryView getView() {
        return view;
    }

    public HumanEntity getWhoClicked() {
        return who;
    }

    public Inventory getClickedInventory() {
        return clicked;
    }

    public boolean isShiftClick() {
        return shiftClick;
    }

    public ItemStack getCurrentItem() {
        return clicked == null ? null : clicked.getItem(slot);
    }
}
