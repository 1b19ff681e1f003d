/*
 * Draws a chest-style container screen for PythonContainerMenu whose height follows the slot
 * count. It treats 36 slots as the player inventory and the rest as container rows of 9, then
 * stretches the generic_54 texture over those rows and the inventory band below them.
 */
package net.fabricmc.language.python.gui;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

public class PythonMenuScreen extends AbstractContainerScreen<PythonContainerMenu> {
    private static final Identifier TEXTURE = Identifier.parse("minecraft:textures/gui/container/generic_54.png");
    private final int containerRows;

    public PythonMenuScreen(PythonContainerMenu menu, Inventory playerInventory, Component title) {
        // Computed inline because fields can't be set before super; e.g. 63 slots leave 27, i.e. 3
        // rows, so the height is 114 + 54 = 168.
        super(menu, playerInventory, title, 176, 114 + (int) Math.ceil((menu.slots.size() - 36) / 9.0) * 18);
        this.containerRows = (int) Math.ceil((menu.slots.size() - 36) / 9.0);
        // For 168 pixels high the inventory label sits at y = 74.
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    protected void init() {
        super.init();
        this.titleLabelX = 8;
        this.titleLabelY = 6;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int left = (this.width - this.imageWidth) / 2;
        int top = (this.height - this.imageHeight) / 2;
        // The top band covers the title and the container rows: rows × 18 + 17 pixels, e.g. 71 for
        // 3 rows.
        graphics.blit(TEXTURE, left, top, this.imageWidth, this.containerRows * 18 + 17, 0.0F, 0.0F, 256.0F, 256.0F);
        // The 96-pixel inventory band is placed directly under the top band.
        graphics.blit(TEXTURE, left, top + this.containerRows * 18 + 17, this.imageWidth, 96, 0.0F, 126.0F, 256.0F, 256.0F);
    }
}
