package de.ralvefen.actuallyadditions.fabric.capabilities;

/**
 * Implemented by capabilities that are notified when they are invalidated.
 */
public interface ICapabilityInvalidationListener {
    /**
     * The meaning of the returned flag is left to callers.
     */
    boolean onInvalidate();
}
