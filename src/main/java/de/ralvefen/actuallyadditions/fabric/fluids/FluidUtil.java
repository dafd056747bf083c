package de.ralvefen.actuallyadditions.fabric.fluids;

import de.ralvefen.actuallyadditions.fabric.capabilities.Capabilities;
import de.ralvefen.actuallyadditions.fabric.capabilities.FluidHandlerStorage;
import de.ralvefen.actuallyadditions.fabric.capabilities.StorageFluidHandler;
import de.ralvefen.actuallyadditions.fabric.fluids.capability.IFluidHandler;
import de.ralvefen.actuallyadditions.fabric.fluids.capability.IFluidHandlerItem;

import java.util.Optional;

import javax.annotation.Nullable;

import net.fabricmc.fabric.api.transfer.v1.context.ContainerItemContext;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidStorage;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidStorageUtil;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Loader-facing fluid queries: finding a fluid handler on a block or in an item stack, and moving fluid to/from an item.
 */
public final class FluidUtil {

    private FluidUtil() {
    }

    /**
     * Looks up the {@link IFluidHandler} exposed by the block at {@code pos} for the given side (or sideless), if any.
     *
     * <p>Backed by the {@code Capabilities.FluidHandler.BLOCK} lookup in {@link Capabilities}.
     */
    public static Optional<IFluidHandler> getFluidHandler(Level level, BlockPos pos, Direction side) {
        // Passes null for the state and block entity and leaves the lookup to resolve them. A
        // missing handler becomes an empty Optional.
        IFluidHandler handler = Capabilities.FluidHandler.BLOCK.getCapability(level, pos, null, null, side);
        return Optional.ofNullable(handler);
    }

    /**
     * Returns the {@link IFluidHandlerItem} backing {@code stack}, or empty if the stack is empty or exposes no fluid storage.
     */
    public static Optional<IFluidHandlerItem> getFluidHandler(ItemStack stack) {
        if (stack.isEmpty()) return Optional.empty();
        // Wraps the stack itself rather than a copy, so executed fills and drains are seen through
        // getContainer.
        ItemFluidHandler handler = new ItemFluidHandler(stack);
        // Zero tanks means the item exposes no fluid storage, so callers never get a handler that
        // can do nothing.
        return handler.getTanks() == 0 ? Optional.empty() : Optional.of(handler);
    }

    /**
     * Interacts with a fluid handler while holding an item in the player's hand. If the held item can have fluid moved
     * in/out of it, fluid is transferred to/from the handler and the player's held item stack is updated.
     *
     * @param player The player
     * @param hand   The hand to interact with the fluid storage on
     * @param handler The fluid handler to fill / empty the item
     * @return If the fluid was moved to/from fluid storages
     */
    public static boolean interactWithFluidHandler(Player player, InteractionHand hand, IFluidHandler handler) {
        if (handler == null) {
            return false;
        }
        // FluidStorageUtil.interactWithFluidStorage requires a Transfer API storage; a StorageFluidHandler already wraps one,
        // so reuse it rather than wrapping it a second time. Anything else gets wrapped to expose a storage.
        Storage<FluidVariant> storage = (handler instanceof StorageFluidHandler foreign)
                ? foreign.storage()
                : FluidHandlerStorage.of(handler);
        // The library call updates the player's held stack itself and returns whether any fluid
        // moved.
        return FluidStorageUtil.interactWithFluidStorage(
                storage,
                player,
                hand
        );
    }

    /**
     * Interacts with a fluid storage in the world while holding an item in the player's hand. If the held item can have
     * fluid moved in/out of it, fluid is transferred to/from the storage and the player's held item stack is updated.
     *
     * @param player The player
     * @param hand   The hand to interact with the fluid storage on
     * @param side The side of the tank to interact with
     * @return if the fluid was moved to/from fluid storages
     */
    public static boolean interactWithFluidHandler(Player player, InteractionHand hand, Level level, BlockPos pos, @Nullable Direction side) {
        // A null side queries the sideless storage. A block with no fluid storage yields null,
        // which returns false.
        Storage<FluidVariant> storage = FluidStorage.SIDED.find(
                level,
                pos,
                side
        );
        return storage != null &&
                FluidStorageUtil.interactWithFluidStorage(
                        storage,
                        player,
                        hand
                );
    }

    /**
     * Get the fluid contained within the provided item.
     *
     * @param container The item to get the fluid from
     * @return The contained fluid stack, or empty if the item is not a container or contains no fluid
     */
    public static Optional<FluidStack> getFluidContained(ItemStack container) {
        if (container.isEmpty()) {
            return Optional.empty();
        }

        // A constant context never mutates the caller's stack.
        ContainerItemContext context = ContainerItemContext.withConstant(container);
        Storage<FluidVariant> storage = context.find(FluidStorage.ITEM);
        if (storage == null) {
            return Optional.empty();
        }

        // Only the first view holding at least 1 mB is reported, so a multi-tank item shows one
        // fluid.
        for (StorageView<FluidVariant> view : storage.nonEmptyViews()) {
            int amount = FluidType.dropletsToMb(view.getAmount());
            // Views under 81 droplets round down to 0 mB and are skipped rather than reported as
            // empty stacks.
            if (amount > 0) {
                return Optional.of(new FluidStack(view.getResource().getFluid(), amount));
            }
        }
        return Optional.empty();
    }

}
