/*
 * Registers block entity providers for item, fluid and energy handlers directly with Fabric's
 * standard sided lookups, converting each handler into the storage type the lookup expects. These
 * registrations are not added to BlockCapability's registration list. Each kind has a static
 * counter that goes up by one per call, however many block entities the type covers.
 */
package de.ralvefen.actuallyadditions.fabric.capabilities;

import de.ralvefen.actuallyadditions.fabric.energy.IEnergyStorage;
import de.ralvefen.actuallyadditions.fabric.fluids.capability.IFluidHandler;
import de.ralvefen.actuallyadditions.fabric.items.IItemHandler;

import java.util.function.BiFunction;

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

import team.reborn.energy.api.EnergyStorage;

public final class CapabilityRegistration {

    private CapabilityRegistration() {
    }

    public static <T extends BlockEntity> void registerItemHandler(BlockEntityType<T> type, BiFunction<T, Direction, IItemHandler> factory) {
        ItemStorage.SIDED.registerForBlockEntity((blockEntity, direction) -> {
            // The factory runs on each lookup query for that block entity and side; a null handler
            // means no storage on that side.
            IItemHandler handler = factory.apply(blockEntity, direction);
            // Same exposure path as Capabilities.ItemHandler.BLOCK.
            return handler == null ? null : Capabilities.ItemHandler.expose(handler);
        }, type);
        itemRegistrations++;
    }

    public static <T extends BlockEntity> void registerFluidHandler(BlockEntityType<T> type, BiFunction<T, Direction, IFluidHandler> factory) {
        FluidStorage.SIDED.registerForBlockEntity((blockEntity, direction) -> {
            IFluidHandler handler = factory.apply(blockEntity, direction);
            // A wrapper around a foreign storage hands back that storage itself.
            if (handler instanceof StorageFluidHandler foreign) {
                return foreign.storage();
            }
            return handler == null ? null : FluidHandlerStorage.of(handler);
        }, type);
        fluidRegistrations++;
    }

    public static <T extends BlockEntity> void registerEnergy(BlockEntityType<T> type, BiFunction<T, Direction, IEnergyStorage> factory) {
        // expose handles a null result and unwraps a RebornEnergyHandler to the storage it wraps.
        EnergyStorage.SIDED.registerForBlockEntity((blockEntity, direction) -> Capabilities.EnergyStorage.expose(factory.apply(blockEntity, direction)), type);
        energyRegistrations++;
    }

    /**
     * Count calls to the register methods, not block entities, and are read through the accessors
     * below.
     */
    private static int itemRegistrations = 0;
    private static int fluidRegistrations = 0;
    private static int energyRegistrations = 0;

    public static int itemHandlerRegistrations() {
        return itemRegistrations;
    }

    public static int fluidHandlerRegistrations() {
        return fluidRegistrations;
    }

    public static int energyRegistrations() {
        return energyRegistrations;
    }
}
