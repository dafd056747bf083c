/*
 * Exposes a modifiable item handler to Fabric's transfer API as a slotted storage, handing out one
 * adapter per handler from a weak cache. Insert and extract, on the whole adapter or on a single
 * slot view, simulate against the handler first. They call updateSnapshots only when items would
 * move, so rollback state is captured just before the first real change in each transaction. On
 * abort, readSnapshot puts the saved counts back onto the same stack objects the slots held when
 * the snapshot was taken.
 */
package de.ralvefen.actuallyadditions.fabric.capabilities;

import de.ralvefen.actuallyadditions.fabric.items.IItemHandler;
import de.ralvefen.actuallyadditions.fabric.items.IItemHandlerModifiable;
import de.ralvefen.actuallyadditions.fabric.items.ItemHandlerHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.SlottedStorage;
import net.fabricmc.fabric.api.transfer.v1.storage.StoragePreconditions;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.storage.base.SingleSlotStorage;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.fabricmc.fabric.api.transfer.v1.transaction.base.SnapshotParticipant;
import net.minecraft.world.item.ItemStack;

/**
 * Fabric adapter: a Forge {@link IItemHandlerModifiable} presented to Fabric as
 * a {@link SlottedStorage}<ItemVariant>.
 *
 * <p>Each handler slot is exposed as its own {@link SingleSlotStorage} view.
 * The views carry no state of their own: they delegate to this aggregate,
 * which snapshots via {@link SnapshotParticipant}.
 *
 * <p>A snapshot holds every slot's live stack and a copy of it.
 * {@link #readSnapshot} restores the copied values back onto the live
 * instances where possible, so the snapshot's own ItemStack instances land
 * in the handler.
 */
public class ItemHandlerStorage extends SnapshotParticipant<ItemHandlerStorage.SlotsSnapshot>
        implements SlottedStorage<ItemVariant> {
    /**
     * Values are weak references because each adapter holds its handler key strongly; a strong
     * value would stop the entry from ever being dropped.
     */
    private static final Map<IItemHandlerModifiable, WeakReference<ItemHandlerStorage>> CACHE =
            Collections.synchronizedMap(new WeakHashMap<>());

    private final IItemHandlerModifiable handler;
    private final List<SingleSlotStorage<ItemVariant>> slots;

    private ItemHandlerStorage(IItemHandlerModifiable handler) {
        this.handler = handler;
        List<SingleSlotStorage<ItemVariant>> views = new ArrayList<>(handler.getSlots());
        // The slot count is read once here, so the number of views stays fixed for the adapter's
        // lifetime.
        for (int i = 0; i < handler.getSlots(); i++) {
            views.add(new SlotView(i));
        }
        this.slots = List.copyOf(views);
    }

    /**
     * Shared adapter for a modifiable Forge handler, cached per instance so
     * re-queries return a stable object. Returns null for handlers that are
     * not {@link IItemHandlerModifiable}.
     */
    public static ItemHandlerStorage of(IItemHandler handler) {
        // Rollback writes slots back through setStackInSlot, which readSnapshot can call only on
        // the modifiable interface.
        if (!(handler instanceof IItemHandlerModifiable modifiable)) {
            return null;
        }
        synchronized (CACHE) {
            WeakReference<ItemHandlerStorage> ref = CACHE.get(modifiable);
            ItemHandlerStorage result = ref == null ? null : ref.get();
            if (result == null) {
                result = new ItemHandlerStorage(modifiable);
                CACHE.put(modifiable, new WeakReference<>(result));
            }
            return result;
        }
    }

    /**
     * The wrapped native handler.
     */
    public IItemHandlerModifiable handler() {
        return handler;
    }

    // -- SnapshotParticipant (whole-handler transactions) ------------------

    /**
     * The transaction snapshot: every slot's live stack and a copy of it.
     */
    static final class SlotsSnapshot {
        /**
         * The live stack objects, not copies; comparing them against contents later reveals edits
         * made in place.
         */
        final ItemStack[] originals;
        final ItemStack[] contents;

        SlotsSnapshot(ItemStack[] originals, ItemStack[] contents) {
            this.originals = originals;
            this.contents = contents;
        }
    }

    @Override
    protected SlotsSnapshot createSnapshot() {
        int size = handler.getSlots();
        ItemStack[] originals = new ItemStack[size];
        ItemStack[] contents = new ItemStack[size];
        for (int i = 0; i < size; i++) {
            // Keeping the live reference lets readSnapshot detect a stack mutated in place and
            // restore onto that same object.
            originals[i] = handler.getStackInSlot(i);
            contents[i] = originals[i].copy();
        }
        return new SlotsSnapshot(originals, contents);
    }

    @Override
    protected void readSnapshot(SlotsSnapshot snapshot) {
        // Only indices present both in the snapshot and in the handler now are restored.
        for (int i = 0; i < snapshot.originals.length && i < handler.getSlots(); i++) {
            ItemStack original = snapshot.originals[i];
            ItemStack contents = snapshot.contents[i];
            // changedInPlace: the live stack was mutated after the snapshot
            // was taken; `contents` holds the value to restore.
            boolean changedInPlace = !ItemStack.matches(original, contents);
            if (changedInPlace) {
                // Same item and components but a different count: only the count is reset on the
                // original object. Example: a slot held 10 cobblestone and an insert grew that
                // stack to 15; setCount(10) restores it in place.
                if (ItemStack.isSameItemSameComponents(original, contents)) {
                    original.setCount(contents.getCount());
                } else {
                    // When the item or its components changed as well, a copy of the saved
                    // contents replaces the mutated object.
                    original = contents.copy();
                }
            }
            // The reference check also catches slots whose stack object was swapped rather than
            // mutated, such as an empty slot filled with a new stack; the original object is put
            // back.
            if (changedInPlace || handler.getStackInSlot(i) != original) {
                handler.setStackInSlot(i, original);
            }
        }
    }

    // -- Whole-handler SlottedStorage --------------------------------------

    @Override
    public long insert(ItemVariant resource, long maxAmount, TransactionContext transaction) {
        StoragePreconditions.notBlankNotNegative(resource, maxAmount);
        // Upper bound on what the handler could accept: slot count times the item's max stack
        // size, computed in long. Example: 27 slots of a 64-stack item give 1728, so a maxAmount
        // of 5000 becomes a toInsert of 1728.
        long capacity = (long) handler.getSlots() * (long) resource.toStack().getMaxStackSize();
        int toInsert = (int) Math.min(Math.min(maxAmount, capacity), Integer.MAX_VALUE);
        if (toInsert <= 0) {
            return 0;
        }
        ItemStack stack = resource.toStack(toInsert);
        // The simulation gets a copy so that stack stays whole for the executing insert, whatever
        // the helper does with its argument. A remainder of at least toInsert means nothing fits,
        // so no snapshot is taken.
        if (ItemHandlerHelper.insertItemStacked(handler, stack.copy(), true).getCount() >= toInsert) {
            return 0;
        }
        updateSnapshots(transaction);
        ItemStack remainder = ItemHandlerHelper.insertItemStacked(handler, stack, false);
        // The amount reported is what the helper did not hand back as remainder.
        return toInsert - remainder.getCount();
    }

    @Override
    public long extract(ItemVariant resource, long maxAmount, TransactionContext transaction) {
        StoragePreconditions.notBlankNotNegative(resource, maxAmount);
        long extracted = 0;
        // Slots are visited in index order, and the loop stops as soon as maxAmount has been
        // reached.
        for (int i = 0; i < handler.getSlots() && extracted < maxAmount; i++) {
            if (!resource.matches(handler.getStackInSlot(i))) {
                continue;
            }
            int want = (int) Math.min(maxAmount - extracted, Integer.MAX_VALUE);
            // Simulating per slot keeps slots that refuse extraction from triggering a snapshot.
            if (handler.extractItem(i, want, true).isEmpty()) {
                continue;
            }
            // Calling updateSnapshots for each productive slot is harmless, because a participant
            // records one snapshot per transaction level.
            updateSnapshots(transaction);
            extracted += handler.extractItem(i, want, false).getCount();
        }
        return extracted;
    }

    @Override
    public Iterator<StorageView<ItemVariant>> iterator() {
        // The copy widens the element type to StorageView, which the generic List type does not
        // allow directly.
        return new ArrayList<StorageView<ItemVariant>>(slots).iterator();
    }

    @Override
    public int getSlotCount() {
        return slots.size();
    }

    @Override
    public SingleSlotStorage<ItemVariant> getSlot(int slot) {
        return slots.get(slot);
    }

    // -- Per-slot view -----------------------------------------------------

    /**
     * One handler slot as its own {@link SingleSlotStorage}. Snapshots are
     * taken by the parent aggregate.
     */
    private class SlotView implements SingleSlotStorage<ItemVariant> {
        private final int index;

        SlotView(int index) {
            this.index = index;
        }

        @Override
        public long insert(ItemVariant resource, long maxAmount, TransactionContext transaction) {
            StoragePreconditions.notBlankNotNegative(resource, maxAmount);
            // Only the int clamp applies here, and the slot's own insertItem enforces its limits.
            // With a maxAmount of 0, toInsert is 0 and any remainder count reaches it, so the call
            // returns 0 without a snapshot.
            int toInsert = (int) Math.min(maxAmount, Integer.MAX_VALUE);
            if (handler.insertItem(index, resource.toStack(toInsert), true).getCount() >= toInsert) {
                return 0;
            }
            updateSnapshots(transaction);
            ItemStack remainder = handler.insertItem(index, resource.toStack(toInsert), false);
            return toInsert - remainder.getCount();
        }

        @Override
        public long extract(ItemVariant resource, long maxAmount, TransactionContext transaction) {
            StoragePreconditions.notBlankNotNegative(resource, maxAmount);
            // A slot that is empty or holds a different item yields 0 before any simulation.
            if (!resource.matches(handler.getStackInSlot(index))) {
                return 0;
            }
            int want = (int) Math.min(maxAmount, Integer.MAX_VALUE);
            if (handler.extractItem(index, want, true).isEmpty()) {
                return 0;
            }
            updateSnapshots(transaction);
            return handler.extractItem(index, want, false).getCount();
        }

        @Override
        public boolean isResourceBlank() {
            return handler.getStackInSlot(index).isEmpty();
        }

        @Override
        public ItemVariant getResource() {
            // An empty slot gives the blank variant.
            return ItemVariant.of(handler.getStackInSlot(index));
        }

        @Override
        public long getAmount() {
            return handler.getStackInSlot(index).getCount();
        }

        @Override
        public long getCapacity() {
            // Capacity is the slot limit alone, not reduced to the item's max stack size.
            return handler.getSlotLimit(index);
        }
    }
}
