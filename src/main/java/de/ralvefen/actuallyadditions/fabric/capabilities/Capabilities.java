/*
 * Defines the mod's item, fluid and energy capabilities as BlockCapability subclasses that go
 * through Fabric's standard sided item and fluid lookups and the Team Reborn energy lookup instead
 * of owning a lookup. A query adapts the found storage into the mod's handler interface,
 * unwrapping the mod's own wrappers so a handler exposed through Fabric comes back as itself.
 * Registration goes the other way, turning a handler into a storage. adaptingResolver caches per
 * position and side, so a new adapter is built only when the found storage object changes. Item
 * energy is resolved through a fallback on the stack's live storage.
 */
package de.ralvefen.actuallyadditions.fabric.capabilities;

import de.ralvefen.actuallyadditions.fabric.energy.IEnergyStorage;
import de.ralvefen.actuallyadditions.fabric.energy.LiveStackStorage;
import de.ralvefen.actuallyadditions.fabric.energy.PassThroughEnergyStorage;
import de.ralvefen.actuallyadditions.fabric.fluids.capability.IFluidHandler;
import de.ralvefen.actuallyadditions.fabric.items.IItemHandler;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.fabricmc.fabric.api.lookup.v1.block.BlockApiCache;
import net.fabricmc.fabric.api.lookup.v1.block.BlockApiLookup;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidStorage;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class Capabilities {

    private Capabilities() {
    }

    private static Identifier id(String path) {
        // All capability ids share the actuallyadditions namespace.
        return Identifier.fromNamespaceAndPath("actuallyadditions", path);
    }

    /**
     * Builds a cached per-side resolver for a lookup, adapting each result to its wrapper only when the
     * underlying storage changes.
     *
     * <p>The null-side case is cached separately from the per-direction maps.</p>
     */
    static <S, T> Function<Direction, T> adaptingResolver(BlockApiLookup<S, Direction> lookup, ServerLevel level,
            BlockPos pos, Function<S, T> adapt) {
        // The cache answers for one fixed position; the function built around it holds mutable
        // per-side state, so each resolver belongs to the caller that created it.
        BlockApiCache<S, Direction> cache = BlockApiCache.create(lookup, level, pos);
        return new Function<>() {
            private final Map<Direction, S> lastStorage = new EnumMap<>(Direction.class);
            private final Map<Direction, T> lastAdapter = new EnumMap<>(Direction.class);
            @Nullable
            private S lastNullSideStorage;
            @Nullable
            private T lastNullSideAdapter;

            @Override
            public T apply(Direction side) {
                // A null storage returns null but leaves the remembered storage and adapter for
                // that side in place.
                S storage = cache.find(side);
                if (storage == null) {
                    return null;
                }
                // EnumMap does not accept null keys, so the null side keeps its own pair of
                // fields.
                if (side == null) {
                    if (storage != this.lastNullSideStorage) {
                        this.lastNullSideStorage = storage;
                        this.lastNullSideAdapter = adapt.apply(storage);
                    }
                    return this.lastNullSideAdapter;
                }
                // The comparison is by identity: while a side keeps returning storage A, one
                // adapter is reused; when it returns storage B, a new adapter is built and
                // replaces the one for A.
                if (this.lastStorage.get(side) != storage) {
                    this.lastStorage.put(side, storage);
                    this.lastAdapter.put(side, adapt.apply(storage));
                }
                return this.lastAdapter.get(side);
            }
        };
    }

    public static final class ItemHandler {

        private ItemHandler() {
        }

        /**
         * Builds an item handler around a queried storage, unwrapping our own storages to their handlers.
         */
        static IItemHandler adapt(Storage<ItemVariant> storage) {
            // An AA interface wraps one of our handlers; return that handler directly.
            if (storage instanceof ItemInterfaceStorage itemInterface) {
                // Checked before ItemHandlerStorage; anything that matches neither type is wrapped
                // in a new StorageItemHandler.
                return itemInterface.handler();
            }
            return storage instanceof ItemHandlerStorage ours ? ours.handler() : new StorageItemHandler(storage);
        }

        /**
         * Exposes a handler through Fabric, sharing the underlying storage when there is one.
         */
        @Nullable
        static Storage<ItemVariant> expose(IItemHandler handler) {
            // The reverse of adapt: a StorageItemHandler gives back the foreign storage it wraps
            // instead of wrapping it again, and only a handler matching neither type gets a new
            // ItemHandlerStorage.
            if (handler instanceof StorageBackedItemHandler backed) {
                return backed.fabricStorage();
            }
            if (handler instanceof StorageItemHandler foreign) {
                return foreign.storage();
            }
            return ItemHandlerStorage.of(handler);
        }

        /**
         * Has no lookup of its own; queries and registrations both go through ItemStorage.SIDED,
         * so storages from other mods are found and this mod's providers are visible to any code
         * that queries that lookup.
         */
        public static final BlockCapability<IItemHandler, Direction> BLOCK = new BlockCapability<>(id("item_handler"), IItemHandler.class) {
            @Override
            @Nullable
            public IItemHandler getCapability(Level level, BlockPos pos, @Nullable BlockState state, @Nullable BlockEntity blockEntity, Direction context) {
                Storage<ItemVariant> storage = ItemStorage.SIDED.find(level, pos, state, blockEntity, context);
                // With no storage on that side the result is null rather than an empty handler.
                return storage == null ? null : ItemHandler.adapt(storage);
            }

            @Override
            public Function<Direction, IItemHandler> createResolver(ServerLevel level, BlockPos pos) {
                return adaptingResolver(ItemStorage.SIDED, level, pos, ItemHandler::adapt);
            }

            @Override
            public void registerProvider(IBlockCapabilityProvider<IItemHandler, Direction> provider, Block... blocks) {
                // Recorded so registrations() lists it; unlike the base method this override does
                // not reject an empty block array.
                record(provider, blocks);
                ItemStorage.SIDED.registerForBlocks((level, pos, state, blockEntity, direction) -> {
                    IItemHandler handler = provider.getCapability(level, pos, state, blockEntity, direction);
                    // A null handler from the provider becomes no storage on that side.
                    return handler == null ? null : expose(handler);
                }, blocks);
            }
        };

        public static final ItemCapability<IItemHandler, Void> ITEM = new ItemCapability<>(id("item_handler_item"), IItemHandler.class);
    }

    public static final class FluidHandler {

        private FluidHandler() {
        }

        static IFluidHandler adapt(Storage<FluidVariant> storage) {
            // Only FluidHandlerStorage is unwrapped; every other storage gets a
            // StorageFluidHandler.
            return storage instanceof FluidHandlerStorage ours ? ours.handler() : new StorageFluidHandler(storage);
        }

        public static final BlockCapability<IFluidHandler, Direction> BLOCK = new BlockCapability<>(id("fluid_handler"), IFluidHandler.class) {
            @Override
            @Nullable
            public IFluidHandler getCapability(Level level, BlockPos pos, @Nullable BlockState state, @Nullable BlockEntity blockEntity, Direction context) {
                Storage<FluidVariant> storage = FluidStorage.SIDED.find(level, pos, state, blockEntity, context);
                // While a transaction is open, wrap our own storage instead of unwrapping it to its handler.
                if (storage instanceof FluidHandlerStorage ours && Transaction.getLifecycle() == Transaction.Lifecycle.OPEN) {
                    // While a transaction is open, calls on the returned handler go through the
                    // Fabric storage instead of straight to the handler. A null storage never
                    // matches instanceof, so it falls through to the null return below.
                    return new StorageFluidHandler(ours);
                }
                return storage == null ? null : FluidHandler.adapt(storage);
            }

            @Override
            public Function<Direction, IFluidHandler> createResolver(ServerLevel level, BlockPos pos) {
                // The resolver has no open-transaction case and always adapts through
                // FluidHandler::adapt.
                return adaptingResolver(FluidStorage.SIDED, level, pos, FluidHandler::adapt);
            }

            @Override
            public void registerProvider(IBlockCapabilityProvider<IFluidHandler, Direction> provider, Block... blocks) {
                record(provider, blocks);
                FluidStorage.SIDED.registerForBlocks((level, pos, state, blockEntity, direction) -> {
                    IFluidHandler handler = provider.getCapability(level, pos, state, blockEntity, direction);
                    // Always wraps with FluidHandlerStorage.of, without the StorageFluidHandler
                    // shortcut used in CapabilityRegistration.registerFluidHandler.
                    return handler == null ? null : FluidHandlerStorage.of(handler);
                }, blocks);
            }
        };
    }

    public static final class EnergyStorage {

        private EnergyStorage() {
        }

        public static final BlockCapability<IEnergyStorage, Direction> BLOCK = new BlockCapability<>(id("energy_block"), IEnergyStorage.class) {
            @Override
            @Nullable
            public IEnergyStorage getCapability(Level level, BlockPos pos, @Nullable BlockState state, @Nullable BlockEntity blockEntity, Direction context) {
                // Queries the Team Reborn energy lookup for the given side.
                team.reborn.energy.api.EnergyStorage storage = team.reborn.energy.api.EnergyStorage.SIDED.find(level, pos, state, blockEntity, context);
                return storage == null ? null : EnergyStorage.adapt(storage);
            }

            @Override
            public Function<Direction, IEnergyStorage> createResolver(ServerLevel level, BlockPos pos) {
                return adaptingResolver(team.reborn.energy.api.EnergyStorage.SIDED, level, pos, EnergyStorage::adapt);
            }

            @Override
            public void registerProvider(IBlockCapabilityProvider<IEnergyStorage, Direction> provider, Block... blocks) {
                record(provider, blocks);
                team.reborn.energy.api.EnergyStorage.SIDED.registerForBlocks((level, pos, state, blockEntity, direction) -> {
                    IEnergyStorage storage = provider.getCapability(level, pos, state, blockEntity, direction);
                    // expose itself turns a null provider result into no storage.
                    return expose(storage);
                }, blocks);
            }
        };

        /**
         * Item energy capability; resolved through the fallback set below.
         */
        public static final ItemCapability<IEnergyStorage, Void> ITEM = new ItemCapability<>(id("energy_item"), IEnergyStorage.class) {
        };

        static {
            // Resolves the stack's live energy storage rather than a copy.
            ITEM.setFallback((stack, ctx) -> {
                // A stack without an energy storage yields null; a found storage is always wrapped
                // in RebornEnergyHandler, without the unwrapping done by adapt.
                team.reborn.energy.api.EnergyStorage storage = LiveStackStorage.context(stack).find(team.reborn.energy.api.EnergyStorage.ITEM);
                return storage == null ? null : new RebornEnergyHandler(storage);
            });
        }

        static IEnergyStorage adapt(team.reborn.energy.api.EnergyStorage storage) {
            // An object that already implements both interfaces is returned as it is, a
            // PassThroughEnergyStorage gives back its handler, and anything else is wrapped.
            if (storage instanceof IEnergyStorage ours) {
                return ours;
            }
            if (storage instanceof PassThroughEnergyStorage passThrough) {
                return passThrough.handler();
            }
            return new RebornEnergyHandler(storage);
        }

        @Nullable
        public static team.reborn.energy.api.EnergyStorage expose(@Nullable IEnergyStorage storage) {
            if (storage == null) {
                return null;
            }
            if (storage instanceof team.reborn.energy.api.EnergyStorage reborn) {
                return reborn;
            }
            if (storage instanceof RebornEnergyHandler handler) {
                return handler.storage();
            }
            return new PassThroughEnergyStorage(storage);
        }
    }

    /**
     * The same instance as EnergyStorage.BLOCK, under a shorter name.
     */
    public static final BlockCapability<IEnergyStorage, Direction> ENERGY = EnergyStorage.BLOCK;
}
