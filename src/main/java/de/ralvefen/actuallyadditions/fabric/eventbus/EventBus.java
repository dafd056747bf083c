package de.ralvefen.actuallyadditions.fabric.eventbus;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * A Fabric re-implementation of NeoForge's {@code IEventBus} for the events this mod posts itself.
 * Listeners add via {@link #addListener}; {@link #post} fires every listener whose event class the
 * event is an instance of, in priority order (HIGHEST first), and returns the posted event instance.
 */
public class EventBus implements IEventBus {

    private final String name;
    private final Map<Class<? extends Event>, EnumMap<EventPriority, List<Consumer<? extends Event>>>> listeners = new ConcurrentHashMap<>();

    /** How many times each event class has been posted. */
    private final Map<Class<? extends Event>, Long> postCounts = new ConcurrentHashMap<>();

    public EventBus(String name) {
        this.name = name;
    }

    public long postCount(Class<? extends Event> eventClass) {
        return this.postCounts.getOrDefault(eventClass, 0L);
    }

    @Override
    public <T extends Event> void addListener(Class<T> eventClass, Consumer<T> listener) {
        this.addListener(EventPriority.NORMAL, eventClass, listener);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, Class<T> eventClass, Consumer<T> listener) {
        this.listeners
                .computeIfAbsent(eventClass, c -> new EnumMap<>(EventPriority.class))
                .computeIfAbsent(priority, p -> new ArrayList<>())
                .add(listener);
        // Dispatch reads only this list; the map above serves the count and listing methods.
        this.registrations.add(new Registration(priority, eventClass, listener));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public <T extends Event> T post(T event) {
        // Counts by the event's exact runtime class, even when listeners match by superclass.
        this.postCounts.merge(event.getClass(), 1L, Long::sum);
        // Priority-ordered dispatch: a listener registered for a superclass receives its subclasses
        // too. A cancelable event that has been canceled stops propagation.
        for (EventPriority priority : EventPriority.values()) {
            // Every priority level rescans all registrations, so a post costs levels times
            // registrations.
            for (Registration registration : this.registrations) {
                if (registration.priority() == priority && registration.eventClass().isInstance(event)) {
                    // Cancellation is checked before each matching listener, so the listener that
                    // cancels still finishes and later ones are skipped.
                    if (event.isCancelable() && event.isCanceled()) {
                        return event;
                    }
                    ((Consumer) registration.listener()).accept(event);
                }
            }
        }
        return event;
    }

    /** A single listener registration with its priority and filter class. */
    private record Registration(EventPriority priority, Class<? extends Event> eventClass, Consumer<? extends Event> listener) {
    }

    /**
     * Copy-on-write lets listeners be added while a post is running without breaking that loop.
     */
    private final List<Registration> registrations = new CopyOnWriteArrayList<>();

    @Override
    public int listenerCount(Class<? extends Event> eventClass) {
        // Exact-class count: listeners registered for a superclass are not included.
        var byPriority = this.listeners.get(eventClass);
        if (byPriority == null) {
            return 0;
        }
        return byPriority.values().stream().mapToInt(List::size).sum();
    }

    /**
     * The event classes that have at least one listener on this bus, sorted by class name.
     */
    public List<Class<? extends Event>> registeredEventTypes() {
        return this.listeners.entrySet().stream()
                .filter(e -> e.getValue().values().stream().anyMatch(l -> !l.isEmpty()))
                .map(Map.Entry::getKey)
                .sorted(Comparator.comparing(Class::getName))
                .toList();
    }

    @Override
    public String toString() {
        // The count includes event classes whose listener lists might be empty.
        return "EventBus[" + this.name + ", " + this.listeners.size() + " event types]";
    }
}
