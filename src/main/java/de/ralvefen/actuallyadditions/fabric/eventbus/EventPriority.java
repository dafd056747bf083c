package de.ralvefen.actuallyadditions.fabric.eventbus;

/**
 * Listener ordering for {@link EventBus} posts. Modeled on NeoForge's {@code EventPriority}:
 * listeners are invoked in priority order regardless of registration order, HIGHEST first. A
 * canceled cancelable event stops propagation.
 */
public enum EventPriority {
    /**
     * Declaration order is the dispatch order, so reordering constants changes which listeners run
     * first.
     */
    HIGHEST,
    HIGH,
    NORMAL,
    LOW,
    LOWEST
}
