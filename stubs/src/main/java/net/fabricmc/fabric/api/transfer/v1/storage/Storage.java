// Stand-in for Fabric's storage (net.fabricmc.fabric.api.transfer.v1.storage.Storage).
package net.fabricmc.fabric.api.transfer.v1.storage;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

public interface Storage<T> extends Iterable<StorageView<T>> {
    long insert(T resource, long maxAmount, TransactionContext transaction);

    long extract(T resource, long maxAmount, TransactionContext transaction);

    /**
     * The non-empty views are collected into a list once, when this is called; Fabric's version
     * filters lazily while the result is iterated.
     */
    default Iterable<StorageView<T>> nonEmptyViews() {
        List<StorageView<T>> views = new ArrayList<>();
        for (StorageView<T> view : this) {
            if (!view.isResourceBlank() && view.getAmount() > 0) {
                views.add(view);
            }
        }
        return views;
    }

    @SuppressWarnings("unchecked")
    static <T> Class<Storage<T>> asClass() {
        return (Class<Storage<T>>) (Class<?>) Storage.class;
    }
}
