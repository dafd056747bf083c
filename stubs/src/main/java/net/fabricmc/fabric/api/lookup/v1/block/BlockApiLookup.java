// Stand-in for Fabric's block API lookup (net.fabricmc.fabric.api.lookup.v1.block.BlockApiLookup).
package net.fabricmc.fabric.api.lookup.v1.block;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockApiLookup<A, C> {
    private static final Map<Identifier, BlockApiLookup<?, ?>> LOOKUPS = new ConcurrentHashMap<>();

    private final Class<A> apiClass;
    private final Class<C> contextClass;
    private final Map<Block, List<BlockApiProvider<A, C>>> blockProviders = new ConcurrentHashMap<>();
    private final Map<BlockEntityType<?>, List<BiFunction<BlockEntity, C, A>>> blockEntityProviders = new ConcurrentHashMap<>();

    private BlockApiLookup(Class<A> apiClass, Class<C> contextClass) {
        this.apiClass = apiClass;
        this.contextClass = contextClass;
    }

    @SuppressWarnings("unchecked")
    public static <A, C> BlockApiLookup<A, C> get(Identifier id, Class<A> apiClass, Class<C> contextClass) {
        BlockApiLookup<?, ?> lookup = LOOKUPS.computeIfAbsent(id, key -> new BlockApiLookup<>(apiClass, contextClass));
        if (lookup.apiClass != apiClass || lookup.contextClass != contextClass) {
            throw new IllegalArgumentException("Lookup " + id + " already exists with other classes");
        }
        return (BlockApiLookup<A, C>) lookup;
    }

    @Nullable
    public A find(Level level, BlockPos pos, C context) {
        return find(level, pos, null, null, context);
    }

    @Nullable
    public A find(Level level, BlockPos pos, @Nullable BlockState state, @Nullable BlockEntity blockEntity, C context) {
        if (state == null) {
            state = level.getBlockState(pos);
        }
        if (blockEntity == null) {
            blockEntity = level.getBlockEntity(pos);
        }
        for (BlockApiProvider<A, C> provider : blockProviders.getOrDefault(state.getBlock(), List.of())) {
            A api = provider.find(level, pos, state, blockEntity, context);
            if (api != null) {
                return api;
            }
        }
        if (blockEntity != null) {
            for (BiFunction<BlockEntity, C, A> provider : blockEntityProviders.getOrDefault(blockEntity.getType(), List.of())) {
                A api = provider.apply(blockEntity, context);
                if (api != null) {
                    return api;
                }
            }
        }
        // There are no fallback providers here; Fabric also tries those registered with
        // registerFallback before returning null.
        return null;
    }

    public void registerForBlocks(BlockApiProvider<A, C> provider, Block... blocks) {
        for (Block block : blocks) {
            blockProviders.computeIfAbsent(block, b -> new CopyOnWriteArrayList<>()).add(provider);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> void registerForBlockEntity(BiFunction<? super T, C, A> provider, BlockEntityType<T> type) {
        blockEntityProviders.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>())
                .add((be, context) -> provider.apply((T) be, context));
    }

    @FunctionalInterface
    public interface BlockApiProvider<A, C> {
        @Nullable
        A find(Level level, BlockPos pos, BlockState state, @Nullable BlockEntity blockEntity, C context);
    }
}
