// Stand-in for Minecraft's Display entities (Mojang names): an item shown in the world with a transformation.
package net.minecraft.world.entity;

import com.mojang.math.Transformation;

import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Display extends Entity {
    private Transformation transformation;

    protected Display(EntityType<?> type, Level level) {
        super(type, level);
    }

    public void setTransformation(Transformation transformation) {
        this.transformation = transformation;
    }

    public static class ItemDisplay extends Display {
        private ItemStack itemStack = ItemStack.EMPTY;
        private ItemDisplayContext itemTransform = ItemDisplayContext.NONE;

        public ItemDisplay(EntityType<?> type, Level level) {
            super(type, level);
        }

        void setItemStack(ItemStack stack) {
            this.itemStack = stack;
        }

        void setItemTransform(ItemDisplayContext context) {
            this.itemTransform = context;
        }

        @Override
        public String toString() {
            return super.toString() + "{item=" + itemStack + ", mode=" + itemTransform + ", riding=" + (getVehicle() == null ? "-" : getVehicle().getId()) + "}";
        }
    }
}
