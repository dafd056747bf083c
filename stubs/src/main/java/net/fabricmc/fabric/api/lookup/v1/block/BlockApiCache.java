// Stand-in for Fabric's cached block API query (net.fabricmc.fabric.api.lookup.v1.block.BlockApiCache).
package net.fabricmc.fabric.api.lookup.v1.block;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public final class BlockApiCache<A, C> {
    private final BlockApiLookup<A, C> lookup;
    private final ServerLevel level;
    private final BlockPos pos;

    private BlockApiCache(BlockApiLookup<A, C> lookup, ServerLevel level, BlockPos pos) {
        this.lookup = lookup;
        this.level = level;
        this.pos = pos;
    }

    public static <A, C> BlockApiCache<A, C> create(BlockApiLookup<A, C> lookup, ServerLevel level, BlockPos pos) {
        return new BlockApiCache<>(lookup, level, pos);
    }

    @Nullable
    public A find(C context) {
        // Each call runs a full lookup; Fabric's cache keeps state between calls.
        return lookup.find(level, pos, context);
    }
}
