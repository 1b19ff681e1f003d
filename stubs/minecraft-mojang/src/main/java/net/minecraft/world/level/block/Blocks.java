// Stand-in for Minecraft's Blocks (Mojang names): a few vanilla blocks, each with its item.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class Blocks {
    public static final Block AIR = register("air");
    public static final Block STONE = register("stone");
    public static final Block DIRT = register("dirt");
    public static final Block GRASS_BLOCK = register("grass_block");
    public static final Block GLASS = register("glass");
    public static final Block GOLD_BLOCK = register("gold_block");
    public static final Block DIAMOND_BLOCK = register("diamond_block");

    private static Block register(String name) {
        Block block = Registry.register(BuiltInRegistries.BLOCK, name, new Block(BlockBehaviour.Properties.of()));
        // A plain Item, where Minecraft registers a BlockItem for the block.
        Registry.register(BuiltInRegistries.ITEM, name, new Item());
        return block;
    }

    public static void bootstrap() {
        for (String item : new String[] {"diamond", "iron_ingot", "stick", "diamond_sword", "apple"}) {
            Registry.register(BuiltInRegistries.ITEM, item, new Item());
        }
        Registry.register(BuiltInRegistries.ENTITY_TYPE, "item_display", new EntityType<>(Display.ItemDisplay::new));
    }
}
