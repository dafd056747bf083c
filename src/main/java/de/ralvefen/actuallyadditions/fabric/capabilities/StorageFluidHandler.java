/*
 * Presents a Fabric fluid storage as an IFluidHandler that counts in millibuckets. On each call,
 * the tank queries rebuild a list of views, by slot when the storage is slotted and by iteration
 * otherwise, and convert droplet amounts with FluidType. fill and drain open a transaction and
 * move only whole millibuckets through moveWholeMillibuckets. They commit only when the action
 * executes, so simulated calls are rolled back when the transaction closes. drain(int) picks the
 * fluid from the first non-empty view and delegates to drain(FluidStack).
 */
package de.ralvefen.actuallyadditions.fabric.capabilities;

import de.ralvefen.actuallyadditions.fabric.fluids.FluidStack;
import de.ralvefen.actuallyadditions.fabric.fluids.FluidType;
import de.ralvefen.actuallyadditions.fabric.fluids.capability.IFluidHandler;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.SlottedStorage;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

/** Presents a Fabric FluidVariant Storage as a Forge-tank IFluidHandler in millibuckets. */
public class StorageFluidHandler implements IFluidHandler {
    private final Storage<FluidVariant> storage;

    public Storage<FluidVariant> storage() {
        return storage;
    }

    public StorageFluidHandler(Storage<FluidVariant> storage) {
        this.storage = storage;
    }

    /**
     * Tank indices follow slot order for slotted storages and iteration order otherwise, so an
     * index is only meaningful while that order stays the same.
     */
    static <T> List<StorageView<T>> views(Storage<T> storage) {
        List<StorageView<T>> list = new ArrayList<>();
        if (storage instanceof SlottedStorage<T> slotted) {
            for (int i = 0; i < slotted.getSlotCount(); i++) {
                list.add(slotted.getSlot(i));
            }
        } else {
            for (StorageView<T> view : storage) {
                list.add(view);
            }
        }
        return list;
    }

    @Override
    public int getTanks() {
        return views(this.storage).size();
    }

    @Override
    public FluidStack getFluidInTank(int tank) {
        List<StorageView<FluidVariant>> views = views(this.storage);
        // An out-of-range tank index gives EMPTY instead of throwing.
        if (tank < 0 || tank >= views.size()) return FluidStack.EMPTY;
        StorageView<FluidVariant> view = views.get(tank);
        if (view.isResourceBlank()) return FluidStack.EMPTY;
        int mb = FluidType.dropletsToMb(view.getAmount());
        // A view whose droplets convert to zero millibuckets is reported as empty.
        return mb <= 0 ? FluidStack.EMPTY : new FluidStack(view.getResource().getFluid(), mb);
    }

    @Override
    public int getTankCapacity(int tank) {
        List<StorageView<FluidVariant>> views = views(this.storage);
        // An out-of-range index reports capacity 0.
        return tank < 0 || tank >= views.size() ? 0 : FluidType.dropletsToMb(views.get(tank).getCapacity());
    }

    @Override
    public boolean isFluidValid(int tank, FluidStack stack) {
        if (stack.isEmpty()) return false;
        // Ignores the tank index and judges validity by a simulated fill of the whole stack; any
        // amount that fits counts as valid.
        return this.fill(stack, FluidAction.SIMULATE) > 0;
    }

    @Override
    public int fill(FluidStack resource, FluidAction action) {
        if (resource.isEmpty()) return 0;
        // Only the fluid is carried into the variant; the amount is converted separately to
        // droplets.
        FluidVariant variant = FluidVariant.of(resource.getFluid());
        try (Transaction tx = TransactionScope.open()) {
            long inserted = this.moveWholeMillibuckets(true, variant, FluidType.mbToDroplets(resource.getAmount()), tx);
            if (action.execute()) tx.commit();
            return FluidType.dropletsToMb(inserted);
        }
    }

    @Override
    public FluidStack drain(FluidStack resource, FluidAction action) {
        if (resource.isEmpty()) return FluidStack.EMPTY;
        FluidVariant variant = FluidVariant.of(resource.getFluid());
        try (Transaction tx = TransactionScope.open()) {
            long extracted = this.moveWholeMillibuckets(false, variant, FluidType.mbToDroplets(resource.getAmount()), tx);
            if (action.execute()) tx.commit();
            int mb = FluidType.dropletsToMb(extracted);
            return mb <= 0 ? FluidStack.EMPTY : new FluidStack(resource.getFluid(), mb);
        }
    }

    @Override
    public FluidStack drain(int maxDrain, FluidAction action) {
        if (maxDrain <= 0) return FluidStack.EMPTY;
        // The loop returns on its first element, so one call drains only the first non-empty
        // view's fluid, up to maxDrain. With no non-empty views it returns EMPTY.
        for (StorageView<FluidVariant> view : this.storage.nonEmptyViews()) {
            FluidVariant variant = view.getResource();
            return this.drain(new FluidStack(variant.getFluid(), maxDrain), action);
        }
        return FluidStack.EMPTY;
    }

    /**
     * Moves only whole millibuckets (81 droplets each); if the first attempt moves a partial one,
     * it is rolled back and retried with the rounded-down amount.
     */
    private long moveWholeMillibuckets(boolean insert, FluidVariant variant, long droplets, TransactionContext tx) {
        // The first attempt runs in a nested transaction, so a move that includes a partial
        // millibucket can be dropped without touching the outer tx. For example, if 5.5
        // millibuckets' worth moves, the attempt closes uncommitted and the retry asks for exactly
        // 5.
        long whole;
        try (Transaction attempt = tx.openNested()) {
            long moved = insert
                    ? this.storage.insert(variant, droplets, attempt)
                    : this.storage.extract(variant, droplets, attempt);
            whole = moved - moved % FluidType.DROPLETS_PER_MB;
            if (moved == whole) {
                attempt.commit();
                return whole;
            }
        }
        // No whole millibucket moved: return 0 with nothing committed.
        if (whole == 0) return 0;
        try (Transaction retry = tx.openNested()) {
            long moved = insert ? this.storage.insert(variant, whole, retry) : this.storage.extract(variant, whole, retry);
            // If the retry does not move exactly the whole amount, returning before commit aborts
            // it, so the result is all of whole or nothing.
            if (moved != whole) return 0;
            retry.commit();
            return whole;
        }
    }
}
