// Stand-in for Minecraft's Inventory (Mojang names): a player's 36 main slots.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;

public class Inventory extends SimpleContainer {
    public Inventory(Player player) {
        // Only 36 slots here, while Minecraft's inventory adds armor and offhand slots.
        super(36);
    }
}
