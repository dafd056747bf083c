/*
 * Presents an Item Interface tile's switched slots as one Fabric item storage. slotStorage
 * resolves each switched index to a single Fabric slot: either a cached ItemHandlerStorage slot
 * view or a slot of a storage wrapped by StorageItemHandler. Insert and extract walk those slots
 * in order, skip entries that are missing, unloaded or refused by the tile's whitelist, and pass
 * the remaining amount to each slot. Every successful move registers callbacks through onCommit,
 * which mark the tile changed and spawn a relay particle only when every level of the transaction
 * commits.
 */
package de.ralvefen.actuallyadditions.fabric.capabilities;

import de.ralvefen.actuallyadditions.fabric.items.IItemHandler;
import de.ralvefen.actuallyadditions.fabric.items.IItemHandlerModifiable;
import de.ralvefen.actuallyadditions.mod.tile.TileEntityItemInterface;
import de.ralvefen.actuallyadditions.mod.tile.TileEntityItemInterface.IItemHandlerInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nullable;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.SlottedStorage;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StoragePreconditions;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.minecraft.world.item.ItemStack;

/**
 * Adapter over an Item Interface tile's switched handlers: presents them as
 * one Fabric {@link Storage}<ItemVariant>, applying the tile's whitelist,
 * relay particle effects and setChanged-on-commit.
 */
public final class ItemInterfaceStorage implements Storage<ItemVariant> {
    private final TileEntityItemInterface tile;
    private final IItemHandler handler;

    public ItemInterfaceStorage(TileEntityItemInterface tile, IItemHandler handler) {
        this.tile = tile;
        this.handler = handler;
    }

    /** The tile's handler passed in at construction. */
    public IItemHandler handler() {
        return handler;
    }

    /**
     * The Fabric storage backing one switched-index slot; null when there is
     * none. Modifiable handlers use the cached per-slot views of
     * {@link ItemHandlerStorage#of}.
     */
    @Nullable
    private static Storage<ItemVariant> slotStorage(IItemHandlerInfo info) {
        if (info.handler instanceof IItemHandlerModifiable ours) {
            // Because ours is modifiable, of returns an adapter here and never null.
            ItemHandlerStorage storage = ItemHandlerStorage.of(ours);
            // A switched index past the adapter's slot count resolves to no storage instead of
            // letting getSlot throw.
            return info.switchedIndex < storage.getSlotCount()
                    ? storage.getSlot(info.switchedIndex) : null;
        }
        if (info.handler instanceof StorageItemHandler foreign) {
            Storage<ItemVariant> storage = foreign.storage();
            if (storage instanceof SlottedStorage<ItemVariant> slotted) {
                return info.switchedIndex < slotted.getSlotCount()
                        ? slotted.getSlot(info.switchedIndex) : null;
            }
            // Unslotted foreign storage: exposed only at switchedIndex 0.
            return info.switchedIndex == 0 ? storage : null;
        }
        return null;
    }

    /** Marks the tile changed and shows the relay particle once the outer transaction commits. */
    private void onCommit(TransactionContext transaction, ItemVariant resource,
                          IItemHandlerInfo info, boolean output) {
        // The move counts only when its transaction and each one around it commit, so nested
        // rollbacks never mark the tile or spawn particles.
        boolean[] kept = {false};
        transaction.addCloseCallback(new TransactionContext.CloseCallback() {
            @Override
            public void onClose(TransactionContext closed, TransactionContext.Result result) {
                // When a nested level commits, the same callback is moved to the parent so it runs
                // again when that level closes. At depth 0, or on any abort, the final outcome is
                // recorded.
                if (result.wasCommitted() && closed.nestingDepth() > 0) {
                    closed.getOpenTransaction(closed.nestingDepth() - 1).addCloseCallback(this);
                } else {
                    kept[0] = result.wasCommitted();
                }
            }
        });
        // Outer close callbacks run after the outermost transaction has closed, so marking and
        // particles happen outside any open transaction. If the tile has no connected relay by
        // then, nothing happens.
        transaction.addOuterCloseCallback(result -> {
            if (kept[0] && tile.connectedRelay != null) {
                tile.setChanged();
                // For output, the particle travels from the connected relay to this slot's relay;
                // for input, it travels the other way.
                if (output) {
                    tile.doItemParticle(resource.toStack(),
                            tile.connectedRelay.getBlockPos(), info.relayInQuestion.getBlockPos());
                } else {
                    tile.doItemParticle(resource.toStack(),
                            info.relayInQuestion.getBlockPos(), tile.connectedRelay.getBlockPos());
                }
            }
        });
    }

    @Override
    public long insert(ItemVariant resource, long maxAmount, TransactionContext transaction) {
        StoragePreconditions.notBlankNotNegative(resource, maxAmount);
        ItemStack stack = resource.toStack();
        long inserted = 0;
        // The slot count is read once per call. Each target receives only what is still missing
        // from maxAmount, and the loop ends once that amount is reached.
        for (int i = 0, slots = tile.getSlotCount(); i < slots && inserted < maxAmount; i++) {
            IItemHandlerInfo info = tile.getSwitchedIndexHandler(i);
            // The last whitelist argument is false here, while extract and FilteredView pass true.
            if (info == null || !info.isLoaded() || !tile.isWhitelisted(info, stack, false)) {
                continue;
            }
            Storage<ItemVariant> target = slotStorage(info);
            if (target == null) {
                continue;
            }
            long moved = target.insert(resource, maxAmount - inserted, transaction);
            if (moved > 0) {
                inserted += moved;
                // Each successful move adds its own callbacks, so a call that fills two slots
                // marks the tile and spawns a particle twice on commit.
                onCommit(transaction, resource, info, false);
            }
        }
        return inserted;
    }

    @Override
    public long extract(ItemVariant resource, long maxAmount, TransactionContext transaction) {
        StoragePreconditions.notBlankNotNegative(resource, maxAmount);
        ItemStack stack = resource.toStack();
        long extracted = 0;
        for (int i = 0, slots = tile.getSlotCount(); i < slots && extracted < maxAmount; i++) {
            IItemHandlerInfo info = tile.getSwitchedIndexHandler(i);
            if (info == null || !info.isLoaded() || !tile.isWhitelisted(info, stack, true)) {
                continue;
            }
            Storage<ItemVariant> target = slotStorage(info);
            if (target == null) {
                continue;
            }
            long moved = target.extract(resource, maxAmount - extracted, transaction);
            if (moved > 0) {
                extracted += moved;
                onCommit(transaction, resource, info, true);
            }
        }
        return extracted;
    }

    @Override
    public Iterator<StorageView<ItemVariant>> iterator() {
        List<StorageView<ItemVariant>> views = new ArrayList<>();
        for (int i = 0, slots = tile.getSlotCount(); i < slots; i++) {
            IItemHandlerInfo info = tile.getSwitchedIndexHandler(i);
            // Missing or unloaded entries are left out of the iteration entirely.
            Storage<ItemVariant> target = info == null || !info.isLoaded() ? null : slotStorage(info);
            if (target == null) {
                continue;
            }
            // Every view of the resolved storage is wrapped, so extraction made through iteration
            // still applies the whitelist and the commit effects.
            for (StorageView<ItemVariant> view : target) {
                views.add(new FilteredView(view, info));
            }
        }
        return views.iterator();
    }

    /**
     * Extract-side view filtered by the tile's output whitelist; a blank
     * resource extracts nothing.
     */
    private final class FilteredView implements StorageView<ItemVariant> {
        private final StorageView<ItemVariant> view;
        private final IItemHandlerInfo info;

        FilteredView(StorageView<ItemVariant> view, IItemHandlerInfo info) {
            this.view = view;
            this.info = info;
        }

        @Override
        public long extract(ItemVariant resource, long maxAmount, TransactionContext transaction) {
            // This path runs no StoragePreconditions check, so a blank resource is refused here
            // before the whitelist is consulted.
            if (resource.isBlank() || !tile.isWhitelisted(info, resource.toStack(), true)) {
                return 0;
            }
            // The wrapped view makes its own snapshot before it changes anything, so rollback
            // covers this extraction too.
            long moved = view.extract(resource, maxAmount, transaction);
            if (moved > 0) {
                onCommit(transaction, resource, info, true);
            }
            return moved;
        }

        @Override
        public boolean isResourceBlank() {
            return view.isResourceBlank();
        }

        @Override
        public ItemVariant getResource() {
            return view.getResource();
        }

        @Override
        public long getAmount() {
            return view.getAmount();
        }

        @Override
        public long getCapacity() {
            return view.getCapacity();
        }

        @Override
        public StorageView<ItemVariant> getUnderlyingView() {
            // Forwarding the call reports the wrapped view's underlying view instead of this
            // wrapper.
            return view.getUnderlyingView();
        }
    }
}
