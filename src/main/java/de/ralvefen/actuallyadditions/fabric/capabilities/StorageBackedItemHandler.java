package de.ralvefen.actuallyadditions.fabric.capabilities;

import de.ralvefen.actuallyadditions.fabric.items.IItemHandler;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;

/**
 * An {@link IItemHandler} whose backing inventory is a Fabric transfer {@link Storage}.
 */
public interface StorageBackedItemHandler extends IItemHandler {
    /**
     * Gives Fabric-side code the underlying Storage so it can use it directly instead of going
     * through the IItemHandler wrapper.
     */
    Storage<ItemVariant> fabricStorage();
}
