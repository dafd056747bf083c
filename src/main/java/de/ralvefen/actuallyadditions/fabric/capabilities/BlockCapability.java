/*
 * Names a block-level capability that either delegates to a Fabric BlockApiLookup or, when the
 * lookup is null, relies on a subclass to route queries and registrations elsewhere. Every
 * registered provider is recorded per block in a shared static list, which registrations() copies.
 * With a lookup, registerProvider records the provider and then registers it with the lookup,
 * while getCapability and createResolver query the lookup directly or through a cache bound to one
 * position. Without a lookup, each of those methods throws unless a subclass overrides it.
 */
package de.ralvefen.actuallyadditions.fabric.capabilities;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.fabricmc.fabric.api.lookup.v1.block.BlockApiCache;
import net.fabricmc.fabric.api.lookup.v1.block.BlockApiLookup;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class BlockCapability<T, C> {
    private final Identifier name;
    private final Class<T> typeClass;
    /**
     * Only createSided sets this; instances built through the protected constructor have no
     * lookup.
     */
    @Nullable
    private final BlockApiLookup<T, C> lookup;

    /**
     * Meant for subclasses, such as the anonymous ones in Capabilities, which must override
     * registerProvider, getCapability and createResolver because the lookup is null.
     */
    protected BlockCapability(Identifier name, Class<T> typeClass) {
        this(name, typeClass, null);
    }

    private BlockCapability(Identifier name, Class<T> typeClass, @Nullable BlockApiLookup<T, C> lookup) {
        this.name = name;
        this.typeClass = typeClass;
        this.lookup = lookup;
    }

    public static <T> BlockCapability<T, Direction> createSided(Identifier name, Class<T> typeClass) {
        BlockApiLookup<T, Direction> lookup = BlockApiLookup.get(name, typeClass, Direction.class);
        return new BlockCapability<>(name, typeClass, lookup);
    }

    public Identifier name() {
        return this.name;
    }

    public Class<T> typeClass() {
        return this.typeClass;
    }

    @Nullable
    BlockApiLookup<T, C> lookup() {
        return this.lookup;
    }

    /** One provider registered for one block. */
    public record Registration(BlockCapability<?, ?> capability, IBlockCapabilityProvider<?, ?> provider, Block block) {
    }

    /**
     * A copy-on-write list, so records can be appended while a snapshot from registrations() is
     * read; the snapshot is unmodifiable.
     */
    private static final List<Registration> REGISTRATIONS = new CopyOnWriteArrayList<>();

    public static List<Registration> registrations() {
        return List.copyOf(REGISTRATIONS);
    }

    /**
     * Records a registration without delegating it anywhere.
     */
    protected final void record(IBlockCapabilityProvider<T, C> provider, Block... blocks) {
        // Adds one entry per block, so one provider given three blocks yields three Registration
        // records that share it; an empty array adds nothing.
        for (Block block : blocks) {
            REGISTRATIONS.add(new Registration(this, provider, block));
        }
    }

    public void registerProvider(IBlockCapabilityProvider<T, C> provider, Block... blocks) {
        if (this.lookup == null) {
            throw new IllegalStateException("Cannot register a provider for capability " + this.name
                    + ": it has no Fabric lookup and does not override registerProvider. "
                    + "A capability that only READS through a Fabric lookup must say how it is EXPOSED, or nothing will ever find it.");
        }
        // Both checks run before record, so a rejected call leaves the registration list
        // unchanged.
        if (blocks.length == 0) {
            throw new IllegalArgumentException("registerProvider(" + this.name + ") was given no blocks. "
                    + "That registers nothing at all while reading as a live registration.");
        }

        record(provider, blocks);
        // provider::getCapability adapts the provider to Fabric's block provider shape, passing
        // level, position, state, block entity and context through.
        this.lookup.registerForBlocks(provider::getCapability, blocks);
    }

    @Nullable
    public T getCapability(Level level, BlockPos pos, @Nullable BlockState state, @Nullable BlockEntity blockEntity, C context) {
        if (this.lookup == null) {
            throw new UnsupportedOperationException("BlockCapability " + this.name
                    + " has no lookup and does not override getCapability. Every instance must be either createSided() or an overriding subclass.");
        }
        return this.lookup.find(level, pos, state, blockEntity, context);
    }

    @Nullable
    public T getCapability(Level level, BlockPos pos, C context) {
        return getCapability(level, pos, null, null, context);
    }

    /**
     * The returned function keeps one cache for this position, so repeated queries from the same
     * spot reuse it and pass only the side or other context.
     */
    public Function<C, T> createResolver(ServerLevel level, BlockPos pos) {
        if (this.lookup == null) {
            throw new UnsupportedOperationException("BlockCapability " + this.name
                    + " has no lookup and does not override createResolver.");
        }
        BlockApiCache<T, C> cache = BlockApiCache.create(this.lookup, level, pos);
        return cache::find;
    }

    /**
     * Registers with the lookup for every block entity of the given type; provider::apply adapts
     * the BiFunction to Fabric's provider shape.
     */
    public <B extends BlockEntity> void registerForBlockEntity(BiFunction<B, C, T> provider, BlockEntityType<B> type) {
        if (this.lookup == null) {
            throw new UnsupportedOperationException("BlockCapability " + this.name
                    + " delegates to a standard Fabric lookup; register through CapabilityRegistration instead, or hoppers and foreign pipes will never see this block.");
        }
        this.lookup.registerForBlockEntity(provider::apply, type);
    }

    @Override
    public String toString() {
        // "delegating" marks an instance without a lookup of its own.
        return "BlockCapability[" + this.name + (this.lookup == null ? ", delegating]" : ", own lookup]");
    }
}
