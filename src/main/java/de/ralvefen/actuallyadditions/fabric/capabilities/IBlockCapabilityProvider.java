/*
 * Functional lookup that yields a capability of type T for a block position, given the level,
 * block state, possibly null block entity and a context; it may return null.
 */
package de.ralvefen.actuallyadditions.fabric.capabilities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Neo-shaped block capability provider.
 */
@FunctionalInterface
public interface IBlockCapabilityProvider<T, C> {
    @Nullable
    T getCapability(Level level, BlockPos pos, BlockState state, @Nullable BlockEntity blockEntity, C context);
}
