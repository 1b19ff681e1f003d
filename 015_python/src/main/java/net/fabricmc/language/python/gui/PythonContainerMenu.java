/*
 * Lays out the slots of a menu that shows a container above the player inventory. The container's
 * slots come first, in rows of nine. Below them come the 27 main inventory slots, then the 9
 * hotbar slots. The inventory's top edge depends on the number of container rows, so menus of any
 * container size line up.
 */
package net.fabricmc.language.python.gui;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;

import org.graalvm.polyglot.Value;

/**
 * Menu of a Python block entity: the container's slots in rows of 9, then the 36 player
 * inventory slots (27 main, then the hotbar), as PythonMenuScreen lays them out.
 */
public class PythonContainerMenu extends AbstractContainerMenu {
    public PythonContainerMenu(MenuType<?> type, int containerId, Inventory inventory, Container container, Value pythonObject) {
        super(type, containerId);
        // The division rounds up, so a partial last row still takes space. For example, a size of
        // 10 gives 2 rows.
        int rows = (int) Math.ceil(container.getContainerSize() / 9.0);
        for (int i = 0; i < container.getContainerSize(); i++) {
            this.addSlot(new Slot(container, i, 8 + (i % 9) * 18, 18 + (i / 9) * 18));
        }
        // For a 27-slot container: rows = 3, so top = 18 + 54 + 13 = 85. The main inventory rows
        // then sit at 85, 103 and 121, and the hotbar at 85 + 58 = 143.
        int top = 18 + rows * 18 + 13;
        for (int i = 0; i < 27; i++) {
            // Inventory indexes 9 to 35 are the main rows, and indexes 0 to 8, added next, are the
            // hotbar.
            this.addSlot(new Slot(inventory, 9 + i, 8 + (i % 9) * 18, top + (i / 9) * 18));
        }
        for (int i = 0; i < 9; i++) {
            this.addSlot(new Slot(inventory, i, 8 + i * 18, top + 58));
        }
    }
}
