// Stand-in for Minecraft's block entity type (net.minecraft.world.level.block.entity.BlockEntityType).
package net.minecraft.world.level.block.entity;

public class BlockEntityType<T extends BlockEntity> {
}
