package de.ralvefen.actuallyadditions.fabric.capabilities;

import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

/**
 * Opens the transaction a handler call runs in: nested in the one already open on this thread, so
 * handlers can be called from inside Fabric transactions, or an outer one when none is open.
 */
public final class TransactionScope {

    private TransactionScope() {
    }

    public static Transaction open() {
        // Null when no transaction is open on this thread. The caller must close what is returned,
        // as the handlers do with try-with-resources.
        TransactionContext current = Transaction.getCurrentUnsafe();
        return current == null ? Transaction.openOuter() : current.openNested();
    }
}
