// Stand-in for Minecraft's level (net.minecraft.world.level.Level).
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.RecipeAccess;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");

    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    private final Map<ChunkPos, LevelChunk> chunks = new HashMap<>();
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.clientSide = clientSide;
    }

    private static ResourceKey<Level> key(String path) {
        return ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace(path));
    }

    private static ChunkPos chunkPos(BlockPos pos) {
        return new ChunkPos(pos.getX() >> 4, pos.getZ() >> 4);
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public LevelChunk getChunkAt(BlockPos pos) {
        return chunks.computeIfAbsent(chunkPos(pos), LevelChunk::new);
    }

    public boolean isLoaded(BlockPos pos) {
        return chunks.containsKey(chunkPos(pos));
    }

    public void unload(LevelChunk chunk) {
        chunks.remove(chunk.getPos());
    }

    public BlockState getBlockState(BlockPos pos) {
        // Unset positions read as air; the game gives void air outside build height.
        return states.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /**
     * The game also notifies neighbours and creates a block entity for the new block when it needs
     * one; this only drops the old block entity.
     */
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        getChunkAt(pos);
        BlockState old = states.put(pos, state);
        if (old != null && old.getBlock() != state.getBlock()) {
            blockEntities.remove(pos);
        }
        return old != state;
    }

    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        getChunkAt(blockEntity.getBlockPos());
        blockEntity.setLevel(this);
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
    }

    public abstract RegistryAccess registryAccess();

    public abstract RecipeAccess recipeAccess();
}
