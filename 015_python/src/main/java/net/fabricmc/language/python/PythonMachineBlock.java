/*
 * Defines a block whose right-click on the server runs a script function and then opens the menu
 * of its PythonBlockEntity; that block entity also ticks through its static tick. The block entity
 * type has to be passed in through setBlockEntityType after construction. Until then no block
 * entity is created, and getTicker returns null because the helper finds no matching type.
 */
package net.fabricmc.language.python;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.graalvm.polyglot.Value;

public class PythonMachineBlock extends BaseEntityBlock {
    private BlockEntityType<PythonBlockEntity> blockEntityType;
    private Value onUseFunc;

    public PythonMachineBlock(BlockBehaviour.Properties properties, Value onUseFunc) {
        super(properties);
        this.onUseFunc = onUseFunc;
    }

    public void setBlockEntityType(BlockEntityType<PythonBlockEntity> type) {
        this.blockEntityType = type;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Returning null places no block entity, which happens while the type has not been set.
        if (this.blockEntityType == null) return null;
        return this.blockEntityType.create(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {

        return RenderShape.MODEL;
    }

    @Override
    protected MapCodec<PythonMachineBlock> codec() {
        return null;
    }
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {

        // createTickerHelper returns the ticker only when the requested type equals this block's
        // type, and null otherwise. There is no side check, so the script's tick runs on both the
        // client and the server.
        return createTickerHelper(type, this.blockEntityType, (tickLevel, tickPos, tickState, tickBlockEntity) -> {
            PythonBlockEntity.tick(tickLevel, tickPos, tickState, tickBlockEntity);
        });
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Only the server runs the script and opens the menu. The client also returns SUCCESS, so
        // the interaction counts as handled on both sides.
        if (!level.isClientSide()) {
            if (this.onUseFunc != null && !this.onUseFunc.isNull()) {
                try {
                    // A script error is printed and does not stop the menu from opening below.
                    this.onUseFunc.execute(level, player, pos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (level.getBlockEntity(pos) instanceof PythonBlockEntity entity) {
                player.openMenu(entity);
            }
        }
        return InteractionResult.SUCCESS;
    }
}
