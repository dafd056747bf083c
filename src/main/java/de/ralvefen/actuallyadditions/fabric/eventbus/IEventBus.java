package de.ralvefen.actuallyadditions.fabric.eventbus;

import java.util.function.Consumer;

/**
 * The subset of NeoForge's {@code IEventBus} this mod uses, ported to Fabric for mod-posted events.
 */
public interface IEventBus {

    /**
     * Register a listener for events of {@code eventClass} at normal priority.
     *
     * @param eventClass the event type to listen for
     * @param listener   invoked with each posted event that is an instance of that class
     */
    <T extends Event> void addListener(Class<T> eventClass, Consumer<T> listener);

    /**
     * Register a listener at an explicit priority ({@link EventPriority#HIGHEST} fires first).
     */
    <T extends Event> void addListener(EventPriority priority, Class<T> eventClass, Consumer<T> listener);

    /**
     * Dispatch an event to all listeners registered for its class or a superclass of it.
     *
     * @return the same event instance, for chaining/inspection
     */
    <T extends Event> T post(T event);

    /**
     * Number of registered listeners for an exact event class. Diagnostic aid.
     */
    int listenerCount(Class<? extends Event> eventClass);
}
