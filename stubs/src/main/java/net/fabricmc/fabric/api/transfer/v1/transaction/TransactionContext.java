// Stand-in for Fabric's transaction context (net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext).
package net.fabricmc.fabric.api.transfer.v1.transaction;

public interface TransactionContext {
    Transaction openNested();

    int nestingDepth();

    Transaction getOpenTransaction(int nestingDepth);

    void addCloseCallback(CloseCallback closeCallback);

    void addOuterCloseCallback(OuterCloseCallback outerCloseCallback);

    /**
     * Fabric's Result also has wasAborted, which this stub lacks.
     */
    enum Result {
        ABORTED, COMMITTED;

        public boolean wasCommitted() {
            return this == COMMITTED;
        }
    }

    interface CloseCallback {
        void onClose(TransactionContext transaction, Result result);
    }

    interface OuterCloseCallback {
        void afterOuterClose(Result result);
    }
}
