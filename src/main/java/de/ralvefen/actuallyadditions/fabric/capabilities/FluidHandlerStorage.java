/*
 * Exposes a fluid handler to Fabric's transfer API as a slotted droplet storage, with one view per
 * tank and support for transaction rollback. The static of method hands out one adapter per
 * handler from a weak cache. Insert and extract, on the adapter or on any tank view, first
 * simulate against the handler. They call updateSnapshots only when fluid would actually move,
 * then execute the change and convert millibuckets back to droplets. On rollback, readSnapshot
 * writes tanks back directly when the handler supports that, and otherwise drains every tank and
 * refills it.
 */
package de.ralvefen.actuallyadditions.fabric.capabilities;

import de.ralvefen.actuallyadditions.fabric.fluids.FluidStack;
import de.ralvefen.actuallyadditions.fabric.fluids.FluidType;
import de.ralvefen.actuallyadditions.fabric.fluids.capability.IFluidHandler;
import de.ralvefen.actuallyadditions.fabric.fluids.capability.IRestorableFluidHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.SlottedStorage;
import net.fabricmc.fabric.api.transfer.v1.storage.StoragePreconditions;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.storage.base.SingleSlotStorage;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.fabricmc.fabric.api.transfer.v1.transaction.base.SnapshotParticipant;

/**
 * Fabric adapter: a Forge {@link IFluidHandler} presented to Fabric as a
 * droplet {@link SlottedStorage}<FluidVariant>. Mirrors {@link ItemHandlerStorage}.
 *
 * <p>An adapter is cached per live handler instance, and each tank is exposed
 * as its own {@link SingleSlotStorage} view.
 */
public class FluidHandlerStorage extends SnapshotParticipant<List<FluidStack>>
        implements SlottedStorage<FluidVariant> {
    /**
     * Keys are held weakly and values through WeakReference because the adapter holds its handler
     * strongly; a strong value would keep its key reachable, so the entry would never be dropped.
     * WeakHashMap matches keys with equals and hashCode.
     */
    private static final Map<IFluidHandler, WeakReference<FluidHandlerStorage>> CACHE =
            Collections.synchronizedMap(new WeakHashMap<>());

    private final IFluidHandler handler;
    private final List<SingleSlotStorage<FluidVariant>> tanks;

    private FluidHandlerStorage(IFluidHandler handler) {
        this.handler = handler;
        List<SingleSlotStorage<FluidVariant>> views = new ArrayList<>(handler.getTanks());
        // The tank count is read once, so the views list keeps this size for the adapter's
        // lifetime even if the handler later reports a different count.
        for (int i = 0; i < handler.getTanks(); i++) views.add(new TankView(i));
        this.tanks = List.copyOf(views);
    }

    /**
     * The wrapped native handler.
     */
    public IFluidHandler handler() {
        return handler;
    }

    /**
     * Shared adapter for a Forge handler, cached per instance so re-queries
     * return a stable object.
     */
    public static FluidHandlerStorage of(IFluidHandler handler) {
        // Locking the synchronized map's own monitor makes the lookup, the dead-reference check
        // and the put one atomic step, so two threads cannot build two adapters for the same
        // handler.
        synchronized (CACHE) {
            WeakReference<FluidHandlerStorage> ref = CACHE.get(handler);
            // The reference can be cleared after the adapter was collected while its handler key
            // survived; that case is treated as a cache miss.
            FluidHandlerStorage result = ref == null ? null : ref.get();
            if (result == null) {
                result = new FluidHandlerStorage(handler);
                CACHE.put(handler, new WeakReference<>(result));
            }
            return result;
        }
    }

    public FluidHandlerStorage(IFluidHandler handler, boolean unused) {
        this(handler);
    }

    @Override
    protected List<FluidStack> createSnapshot() {
        List<FluidStack> snapshot = new ArrayList<>(handler.getTanks());
        // Each stack is copied so that later changes to the live tank contents cannot alter the
        // saved snapshot.
        for (int i = 0; i < handler.getTanks(); i++) snapshot.add(handler.getFluidInTank(i).copy());
        return snapshot;
    }

    @Override
    protected void readSnapshot(List<FluidStack> snapshot) {
        if (handler instanceof IRestorableFluidHandler restorable) {
            // Only indices present both in the snapshot and in the handler now are compared, and
            // only tanks that differ are written back, each with a fresh copy so the stored
            // snapshot stack is never handed to the handler.
            for (int i = 0; i < snapshot.size() && i < handler.getTanks(); i++) {
                if (!FluidStack.matches(handler.getFluidInTank(i), snapshot.get(i))) {
                    restorable.restoreTank(i, snapshot.get(i).copy());
                }
            }
            return;
        }
        // Fallback compensating restore: drain and refill from the snapshot,
        // only when the observed state actually differs from it.
        if (unchangedSince(snapshot)) {
            return;
        }
        // The fallback empties every tank, draining each one's own fluid since an amount-based
        // drain takes only one fluid, then refills each non-empty snapshot stack through the
        // handler's own fill routing, so fluids may land in different tanks than before.
        for (int i = 0; i < handler.getTanks(); i++) {
            FluidStack inTank = handler.getFluidInTank(i);
            if (!inTank.isEmpty()) handler.drain(inTank.copy(), IFluidHandler.FluidAction.EXECUTE);
        }
        // Example: snapshot [water 1000, empty] with live [water 500, lava 200] drains 500 water
        // and 200 lava, then fills 1000 water wherever the handler's fill places it.
        for (FluidStack stack : snapshot) {
            if (!stack.isEmpty()) handler.fill(stack, IFluidHandler.FluidAction.EXECUTE);
        }
    }

    private boolean unchangedSince(List<FluidStack> snapshot) {
        // A tank count different from the snapshot's counts as a change, which sends readSnapshot
        // into the drain-and-refill fallback.
        if (snapshot.size() != handler.getTanks()) {
            return false;
        }
        for (int i = 0; i < snapshot.size(); i++) {
            if (!FluidStack.matches(handler.getFluidInTank(i), snapshot.get(i))) {
                return false;
            }
        }
        return true;
    }

    // -- Whole-handler droplet SlottedStorage ------------------------------

    @Override
    public long insert(FluidVariant resource, long maxAmount, TransactionContext transaction) {
        StoragePreconditions.notBlankNotNegative(resource, maxAmount);
        int mb = FluidType.dropletsToMb(maxAmount);
        // When the droplet amount converts to no positive millibucket amount, nothing is attempted
        // and no snapshot is taken.
        if (mb <= 0) return 0;
        // Simulating first means a transaction that would move nothing never receives a snapshot
        // from this adapter.
        if (handler.fill(new FluidStack(resource.getFluid(), mb), IFluidHandler.FluidAction.SIMULATE) <= 0) {
            return 0;
        }
        // updateSnapshots has to run before the executing fill, so that the state a rollback
        // restores is the state from before the change.
        updateSnapshots(transaction);
        int filled = handler.fill(new FluidStack(resource.getFluid(), mb), IFluidHandler.FluidAction.EXECUTE);
        return FluidType.mbToDroplets(filled);
    }

    @Override
    public long extract(FluidVariant resource, long maxAmount, TransactionContext transaction) {
        StoragePreconditions.notBlankNotNegative(resource, maxAmount);
        int mb = FluidType.dropletsToMb(maxAmount);
        if (mb <= 0) return 0;
        // A drain that matches nothing returns an empty stack, which ends the call with 0 before
        // any snapshot is taken.
        if (handler.drain(new FluidStack(resource.getFluid(), mb), IFluidHandler.FluidAction.SIMULATE).isEmpty()) {
            return 0;
        }
        updateSnapshots(transaction);
        FluidStack drained = handler.drain(new FluidStack(resource.getFluid(), mb), IFluidHandler.FluidAction.EXECUTE);
        return drained.isEmpty() ? 0 : FluidType.mbToDroplets(drained.getAmount());
    }

    @Override
    public Iterator<StorageView<FluidVariant>> iterator() {
        // Copying into a new list widens the element type from SingleSlotStorage to StorageView,
        // which the generic List type does not allow directly.
        return new ArrayList<StorageView<FluidVariant>>(tanks).iterator();
    }

    @Override
    public int getSlotCount() {
        return tanks.size();
    }

    @Override
    public SingleSlotStorage<FluidVariant> getSlot(int slot) {
        // An index outside 0 to getSlotCount minus one throws IndexOutOfBoundsException from the
        // list.
        return tanks.get(slot);
    }

    // -- Per-tank view -----------------------------------------------------

    /**
     * One tank of the handler as its own droplet {@link SingleSlotStorage}.
     * Insert and extract delegate to the whole handler, which takes the
     * snapshots.
     */
    private class TankView implements SingleSlotStorage<FluidVariant> {
        private final int tank;

        private TankView(int tank) {
            this.tank = tank;
        }

        @Override
        public long insert(FluidVariant resource, long maxAmount, TransactionContext transaction) {
            // The tank index is not passed on, so insertion through any view is routed by the
            // handler's fill across all tanks.
            return FluidHandlerStorage.this.insert(resource, maxAmount, transaction);
        }

        @Override
        public long extract(FluidVariant resource, long maxAmount, TransactionContext transaction) {
            return FluidHandlerStorage.this.extract(resource, maxAmount, transaction);
        }

        @Override
        public boolean isResourceBlank() {
            return handler.getFluidInTank(tank).isEmpty();
        }

        @Override
        public FluidVariant getResource() {
            FluidStack stack = handler.getFluidInTank(tank);
            // An empty tank reports the blank variant, which keeps this consistent with
            // isResourceBlank.
            return stack.isEmpty() ? FluidVariant.blank() : FluidVariant.of(stack.getFluid());
        }

        @Override
        public long getAmount() {
            return FluidType.mbToDroplets(handler.getFluidInTank(tank).getAmount());
        }

        @Override
        public long getCapacity() {
            // Capacity, like the amount, is converted from millibuckets to droplets.
            return FluidType.mbToDroplets(handler.getTankCapacity(tank));
        }
    }
}
