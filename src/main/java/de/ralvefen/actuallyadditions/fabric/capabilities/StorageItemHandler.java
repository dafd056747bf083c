/*
 * Adapts a Fabric item Storage to slot-based IItemHandler calls, where a slot index is a position
 * in the list StorageFluidHandler.views returns for the storage. Inserts and extracts run in a
 * transaction from TransactionScope. A real call commits it; a simulated call leaves it
 * uncommitted, so closing the try block rolls the change back.
 */
package de.ralvefen.actuallyadditions.fabric.capabilities;

import de.ralvefen.actuallyadditions.fabric.items.IItemHandler;

import java.util.List;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.world.item.ItemStack;

/** Presents a Fabric ItemVariant Storage as a Forge-style IItemHandler. */
public class StorageItemHandler implements IItemHandler {
    /**
     * The only state here: every call reads and writes through this storage, and no slot contents
     * are cached.
     */
    private final Storage<ItemVariant> storage;

    public StorageItemHandler(Storage<ItemVariant> storage) {
        this.storage = storage;
    }

    public Storage<ItemVariant> storage() {
        return this.storage;
    }

    /** The slot's view, rebuilt on every call like {@link StorageFluidHandler}'s tanks. */
    private StorageView<ItemVariant> view(int slot) {
        List<StorageView<ItemVariant>> views = StorageFluidHandler.views(this.storage);
        // Any out-of-range slot, negative ones included, gives null. Each caller then returns an
        // empty stack, the unchanged input or a limit of 0.
        return slot < 0 || slot >= views.size() ? null : views.get(slot);
    }

    @Override
    public int getSlots() {
        return StorageFluidHandler.views(this.storage).size();
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        StorageView<ItemVariant> view = view(slot);
        if (view == null || view.isResourceBlank()) return ItemStack.EMPTY;
        // Builds a new stack of the view's resource, with the view's long amount as its count.
        return view.getResource().toStack((int) view.getAmount());
    }

    @Override
    @SuppressWarnings("unchecked")
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        StorageView<ItemVariant> view = view(slot);
        if (stack.isEmpty() || view == null) return stack;
        // A view that cannot take items itself (an unslotted storage's view) inserts into the
        // whole storage.
        Storage<ItemVariant> target = view instanceof Storage<?> single ? (Storage<ItemVariant>) single : this.storage;
        try (Transaction tx = TransactionScope.open()) {
            // Offers the whole stack at once, and the storage reports how many it took.
            long inserted = target.insert(ItemVariant.of(stack), stack.getCount(), tx);
            if (!simulate) tx.commit();
            // Returns the remainder: offering 64 when 40 are taken gives a copy of 24. If nothing
            // is taken, the caller's own stack comes back.
            return inserted == 0 ? stack : stack.copyWithCount(stack.getCount() - (int) inserted);
        }
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        StorageView<ItemVariant> view = view(slot);
        if (amount <= 0 || view == null || view.isResourceBlank()) return ItemStack.EMPTY;
        ItemVariant resource = view.getResource();
        try (Transaction tx = TransactionScope.open()) {
            // Only the resource already in the slot can come out, so asking for 10 from a slot
            // holding 4 returns a stack of 4.
            long extracted = view.extract(resource, amount, tx);
            if (!simulate) tx.commit();
            return extracted == 0 ? ItemStack.EMPTY : resource.toStack((int) extracted);
        }
    }

    @Override
    public int getSlotLimit(int slot) {
        StorageView<ItemVariant> view = view(slot);
        // Capacity is a long, so it is clamped to fit an int.
        return view == null ? 0 : (int) Math.min(Integer.MAX_VALUE, view.getCapacity());
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        // Tested by a simulated insert, so a full slot counts as invalid.
        return !stack.isEmpty() && insertItem(slot, stack, true).getCount() < stack.getCount();
    }
}
