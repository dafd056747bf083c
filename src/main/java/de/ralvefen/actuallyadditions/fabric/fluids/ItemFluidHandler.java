/*
 * Presents an item stack's Transfer API fluid storage as a single-tank handler measured in mB. The
 * stack sits in a private Slot, and a ContainerItemContext over it finds the item's fluid storage;
 * if filling or draining swaps the item, the exchange runs through the Slot. Fills and drains
 * commit their transaction only on execute, otherwise the Slot rolls back from its snapshot.
 */
package de.ralvefen.actuallyadditions.fabric.fluids;

import de.ralvefen.actuallyadditions.fabric.capabilities.TransactionScope;
import de.ralvefen.actuallyadditions.fabric.fluids.capability.IFluidHandler;
import de.ralvefen.actuallyadditions.fabric.fluids.capability.IFluidHandlerItem;

import net.fabricmc.fabric.api.transfer.v1.context.ContainerItemContext;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidStorage;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.storage.base.SingleSlotStorage;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.fabricmc.fabric.api.transfer.v1.transaction.base.SnapshotParticipant;
import net.minecraft.world.item.ItemStack;

/**
 * {@link IFluidHandlerItem} backed by the Fabric Transfer API item fluid storage ({@link FluidStorage#ITEM}) of a stack held in
 * a private single slot. The stack returned by {@link #getContainer()} reflects committed changes.
 */
public class ItemFluidHandler implements IFluidHandlerItem {

    /**
     * Current container stack; a committed fill or drain may replace it with another item.
     */
    private final Slot slot;
    /**
     * Item context over the slot, so exchanges made by the item's storage go through the slot's
     * extract and insert.
     */
    private final ContainerItemContext context;

    public ItemFluidHandler(ItemStack stack) {
        this.slot = new Slot(stack);
        this.context = ContainerItemContext.ofSingleSlot(this.slot);
    }

    /**
     * Looked up on every call because the slot's item can change after an exchange; null when the
     * item has no fluid storage.
     */
    private Storage<FluidVariant> storage() {
        return this.context.find(FluidStorage.ITEM);
    }

    @Override
    public ItemStack getContainer() {
        return this.slot.stack;
    }

    @Override
    public int getTanks() {
        // One tank when fluid storage exists; the other methods accept only index 0.
        return this.storage() == null ? 0 : 1;
    }

    @Override
    public FluidStack getFluidInTank(int tank) {
        Storage<FluidVariant> storage = this.storage();
        if (storage == null || tank != 0) return FluidStack.EMPTY;
        // Takes the first view holding at least 1 mB; 80 droplets round down to 0 mB and are
        // skipped.
        for (StorageView<FluidVariant> view : storage.nonEmptyViews()) {
            int amount = FluidType.dropletsToMb(view.getAmount());
            if (amount > 0) return new FluidStack(view.getResource().getFluid(), amount);
        }
        return FluidStack.EMPTY;
    }

    @Override
    public int getTankCapacity(int tank) {
        Storage<FluidVariant> storage = this.storage();
        if (storage == null || tank != 0) return 0;
        long capacity = 0;
        // Sums all views into one tank: two 81000-droplet views give 162000 droplets, reported as
        // 2000 mB.
        for (StorageView<FluidVariant> view : storage) capacity += view.getCapacity();
        return FluidType.dropletsToMb(capacity);
    }

    @Override
    public boolean isFluidValid(int tank, FluidStack stack) {
        // Ignores the tank index and relies on a simulated fill, so a full container rejects even
        // the fluid it holds.
        return this.fill(stack, IFluidHandler.FluidAction.SIMULATE) > 0;
    }

    @Override
    public int fill(FluidStack resource, IFluidHandler.FluidAction action) {
        Storage<FluidVariant> storage = this.storage();
        if (storage == null || resource.isEmpty()) return 0;
        try (Transaction transaction = TransactionScope.open()) {
            // 1000 mB becomes 81000 droplets; inserting 40500 of them reports 500 mB.
            long inserted = storage.insert(FluidVariant.of(resource.getFluid()), FluidType.mbToDroplets(resource.getAmount()), transaction);
            // Without commit, closing the transaction aborts it and restores the slot from its
            // snapshot.
            if (action.execute()) transaction.commit();
            return FluidType.dropletsToMb(inserted);
        }
    }

    @Override
    public FluidStack drain(FluidStack resource, IFluidHandler.FluidAction action) {
        Storage<FluidVariant> storage = this.storage();
        if (storage == null || resource.isEmpty()) return FluidStack.EMPTY;
        try (Transaction transaction = TransactionScope.open()) {
            long extracted = storage.extract(FluidVariant.of(resource.getFluid()), FluidType.mbToDroplets(resource.getAmount()), transaction);
            if (action.execute()) transaction.commit();
            int amount = FluidType.dropletsToMb(extracted);
            // Returns the requested fluid with the extracted amount rounded down; less than 1 mB
            // counts as nothing drained.
            return amount <= 0 ? FluidStack.EMPTY : new FluidStack(resource.getFluid(), amount);
        }
    }

    @Override
    public FluidStack drain(int maxDrain, IFluidHandler.FluidAction action) {
        FluidStack contained = this.getFluidInTank(0);
        if (contained.isEmpty()) return FluidStack.EMPTY;
        // Caps the request at the held amount: with 1000 mB inside and maxDrain 250, it asks to
        // drain 250 mB of that fluid.
        return this.drain(new FluidStack(contained.getFluid(), Math.min(maxDrain, contained.getAmount())), action);
    }

    /** A single-slot item storage over the wrapped stack; transactions roll back through stack snapshots. */
    private static final class Slot extends SnapshotParticipant<ItemStack> implements SingleSlotStorage<ItemVariant> {

        private ItemStack stack;

        private Slot(ItemStack stack) {
            this.stack = stack;
        }

        @Override
        public long insert(ItemVariant resource, long maxAmount, TransactionContext transaction) {
            if (maxAmount <= 0) return 0;
            if (this.stack.isEmpty()) {
                // An empty slot gets a new stack capped at the item's default max stack size,
                // which keeps the int cast in range.
                long amount = Math.min(maxAmount, resource.getItem().getDefaultMaxStackSize());
                this.updateSnapshots(transaction);
                this.stack = resource.toStack((int) amount);
                return amount;
            }
            if (resource.matches(this.stack)) {
                // Fills only the room left: max 16 with 1 present allows at most 15.
                long amount = Math.min(maxAmount, this.stack.getMaxStackSize() - this.stack.getCount());
                if (amount <= 0) return 0;
                this.updateSnapshots(transaction);
                this.stack.grow((int) amount);
                return amount;
            }
            return 0;
        }

        @Override
        public long extract(ItemVariant resource, long maxAmount, TransactionContext transaction) {
            if (maxAmount <= 0 || !resource.matches(this.stack)) return 0;
            long amount = Math.min(maxAmount, this.stack.getCount());
            this.updateSnapshots(transaction);
            // A new stack, so the caller's stack is never shrunk by a simulated or failed exchange.
            this.stack = this.stack.copyWithCount(this.stack.getCount() - (int) amount);
            // Uses the shared empty stack once the count reaches zero, as when extracting 1 from a
            // stack of 1.
            if (this.stack.isEmpty()) this.stack = ItemStack.EMPTY;
            return amount;
        }

        @Override
        public boolean isResourceBlank() {
            return this.stack.isEmpty();
        }

        @Override
        public ItemVariant getResource() {
            return ItemVariant.of(this.stack);
        }

        @Override
        public long getAmount() {
            return this.stack.getCount();
        }

        @Override
        public long getCapacity() {
            return this.stack.isEmpty() ? 99 : this.stack.getMaxStackSize();
        }

        @Override
        protected ItemStack createSnapshot() {
            // Copies, since grow mutates the stack in place and would otherwise alter the
            // snapshot.
            return this.stack.copy();
        }

        @Override
        protected void readSnapshot(ItemStack snapshot) {
            // After an aborted change the slot holds the snapshot copy, so getContainer returns an
            // equal but separate stack.
            this.stack = snapshot;
        }
    }
}
