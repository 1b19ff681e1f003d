// Stand-in for Minecraft's BlockBehaviour (Mojang names): what a block does when used, and its properties.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    public static class Properties {
        public static Properties of() {
            return new Properties();
        }
    }

    /**
     * The properties are ignored here; Minecraft keeps them for strength, collision and the like.
     */
    protected BlockBehaviour(Properties properties) {
    }

    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }
}
