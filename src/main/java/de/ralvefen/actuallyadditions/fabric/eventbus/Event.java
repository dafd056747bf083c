package de.ralvefen.actuallyadditions.fabric.eventbus;

/**
 * Base class of every event posted on an {@link IEventBus}. Cancellable events override
 * {@link #isCancelable()}.
 */
public abstract class Event {

    /**
     * Changed only through setCanceled, which throws for non-cancelable events, so for those it
     * stays false.
     */
    private boolean canceled = false;

    public boolean isCancelable() {
        return false;
    }

    public boolean isCanceled() {
        return this.canceled;
    }

    public void setCanceled(boolean canceled) {
        if (!this.isCancelable()) {
            throw new UnsupportedOperationException("Attempted to cancel a non-cancelable event: " + this.getClass().getName());
        }
        this.canceled = canceled;
    }
}
