// Stand-in for Fabric's transaction (net.fabricmc.fabric.api.transfer.v1.transaction.Transaction).
package net.fabricmc.fabric.api.transfer.v1.transaction;

import java.util.ArrayList;
import java.util.List;

public final class Transaction implements TransactionContext, AutoCloseable {
    public enum Lifecycle { NONE, OPEN, CLOSING, OUTER_CLOSING }

    private static final ThreadLocal<List<Transaction>> STACK = ThreadLocal.withInitial(ArrayList::new);
    private static final ThreadLocal<Lifecycle> LIFECYCLE = ThreadLocal.withInitial(() -> Lifecycle.NONE);

    private final List<Transaction> stack;
    private final int depth;
    private final List<CloseCallback> closeCallbacks = new ArrayList<>();
    private final List<OuterCloseCallback> outerCloseCallbacks = new ArrayList<>();
    private boolean open = true;

    private Transaction(List<Transaction> stack) {
        this.stack = stack;
        this.depth = stack.size();
        stack.add(this);
        LIFECYCLE.set(Lifecycle.OPEN);
    }

    public static Transaction openOuter() {
        if (!STACK.get().isEmpty()) {
            throw new IllegalStateException("An outer transaction is already open on this thread");
        }
        return new Transaction(STACK.get());
    }

    public static TransactionContext getCurrentUnsafe() {
        List<Transaction> stack = STACK.get();
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    public static Lifecycle getLifecycle() {
        return LIFECYCLE.get();
    }

    private void checkCurrent() {
        if (!open || stack.get(stack.size() - 1) != this || LIFECYCLE.get() != Lifecycle.OPEN) {
            throw new IllegalStateException("Transaction is not the innermost open transaction");
        }
    }

    @Override
    public Transaction openNested() {
        checkCurrent();
        return new Transaction(stack);
    }

    @Override
    public int nestingDepth() {
        return depth;
    }

    @Override
    public Transaction getOpenTransaction(int nestingDepth) {
        return stack.get(nestingDepth);
    }

    @Override
    public void addCloseCallback(CloseCallback closeCallback) {
        // Only openness is checked here; Fabric's transactions also reject calls from any thread
        // other than the one that opened them.
        if (!open) {
            throw new IllegalStateException("Transaction is closed");
        }
        closeCallbacks.add(closeCallback);
    }

    @Override
    public void addOuterCloseCallback(OuterCloseCallback outerCloseCallback) {
        if (!open) {
            throw new IllegalStateException("Transaction is closed");
        }
        stack.get(0).outerCloseCallbacks.add(outerCloseCallback);
    }

    public void commit() {
        end(Result.COMMITTED);
    }

    @Override
    public void close() {
        if (open) {
            end(Result.ABORTED);
        }
    }

    private void end(Result result) {
        checkCurrent();
        LIFECYCLE.set(Lifecycle.CLOSING);
        // A close callback that throws stops the remaining ones from running; Fabric runs every
        // close callback and rethrows the first failure afterwards, with later ones suppressed.
        try {
            for (int i = closeCallbacks.size() - 1; i >= 0; i--) {
                closeCallbacks.get(i).onClose(this, result);
            }
        } finally {
            open = false;
            stack.remove(depth);
            LIFECYCLE.set(depth == 0 ? Lifecycle.OUTER_CLOSING : Lifecycle.OPEN);
        }
        if (depth == 0) {
            try {
                for (int i = 0; i < outerCloseCallbacks.size(); i++) {
                    outerCloseCallbacks.get(i).afterOuterClose(result);
                }
            } finally {
                LIFECYCLE.set(Lifecycle.NONE);
            }
        }
    }
}
