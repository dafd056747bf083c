package de.ralvefen.actuallyadditions.fabric.common;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;

/**
 * An item that can place its plant directly at a position in the level.
 */
public interface SpecialPlantable {
    /**
     * Tests whether this plant can be spawned at the designated position.
     *
     * @param stack     the item stack being placed
     * @param level     the level that the block will be placed in
     * @param pos       the position at which the plant would be spawned
     * @param direction the side of the affected block, if any
     * @return whether the plant can be spawned
     */
    boolean canPlacePlantAtPosition(ItemStack stack, LevelReader level, BlockPos pos, @Nullable Direction direction);

    /**
     * Spawns the plant at the designated position.
     *
     * @param stack     the item stack being placed
     * @param level     the level that the block will be placed in
     * @param pos       the position at which the plant would be spawned
     * @param direction the side of the affected block, if any
     */
    void spawnPlantAtPosition(ItemStack stack, LevelAccessor level, BlockPos pos, @Nullable Direction direction);

    /** Whether the given villager may plant this item; {@code false} by default. */
    default boolean villagerCanPlantItem(Villager villager) {
        // Villagers need an explicit override before they will plant this item.
        return false;
    }
}
