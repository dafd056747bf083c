/*
 * Checks the event bus. Listeners for a class also receive its subclasses and run from highest to
 * lowest priority, and cancelling a cancelable event stops the lower listeners. The mod and game
 * buses are separate, and the post and listener counters count by exact class.
 */
package de.ralvefen.actuallyadditions.fabric.eventbus;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class EventBusTest {

    static class Base extends Event {
    }

    /**
     * Cancelable subclass; Base keeps the default, and the second test shows that setCanceled on a
     * Base throws.
     */
    static class Sub extends Base {
        @Override
        public boolean isCancelable() {
            return true;
        }
    }

    @Test
    void listenersRunByPriorityAndGetSubclasses() {
        EventBus bus = new EventBus("test");
        List<String> order = new ArrayList<>();
        bus.addListener(EventPriority.LOWEST, Sub.class, e -> order.add("lowest"));
        bus.addListener(Base.class, e -> order.add("base"));
        // Listeners are registered out of order, and the Base listener has the priority
        // addListener uses when none is given. The expected order puts that default between
        // HIGHEST and LOWEST.
        bus.addListener(EventPriority.HIGHEST, Sub.class, e -> order.add("highest"));
        Sub event = new Sub();
        assertSame(event, bus.post(event));
        assertEquals(List.of("highest", "base", "lowest"), order);
    }

    @Test
    void cancellingStopsTheLaterListeners() {
        EventBus bus = new EventBus("test");
        List<String> order = new ArrayList<>();
        bus.addListener(EventPriority.LOW, Sub.class, e -> order.add("low"));
        // HIGH cancels, so HIGHEST has already run before it and LOW never runs; post returns the
        // canceled event.
        bus.addListener(EventPriority.HIGH, Sub.class, e -> { order.add("high"); e.setCanceled(true); });
        bus.addListener(EventPriority.HIGHEST, Sub.class, e -> order.add("highest"));
        assertTrue(bus.post(new Sub()).isCanceled());
        assertEquals(List.of("highest", "high"), order);
        assertThrows(UnsupportedOperationException.class, () -> new Base().setCanceled(true));
    }

    @Test
    void modBusNeverSeesGameEventsAndCountsFollowTheirRules() {
        List<Event> seen = new ArrayList<>();
        // A listener for the root Event class on MOD sees nothing posted on GAME.
        Buses.MOD.addListener(Event.class, seen::add);
        Buses.GAME.post(new Sub());
        assertEquals(List.of(), seen);

        EventBus bus = new EventBus("test");
        bus.addListener(Base.class, e -> { });
        bus.addListener(EventPriority.HIGH, Sub.class, e -> { });
        bus.addListener(Sub.class, e -> { });
        bus.post(new Sub());
        bus.post(new Sub());
        // Two posts of Sub count only under Sub, not under its superclass Base. Listeners are
        // counted per registered class, so Sub has two and Base one, and toString reports the two
        // classes that have listeners.
        assertEquals(2, bus.postCount(Sub.class));
        assertEquals(0, bus.postCount(Base.class));
        assertEquals(2, bus.listenerCount(Sub.class));
        assertEquals(1, bus.listenerCount(Base.class));
        assertEquals("EventBus[test, 2 event types]", bus.toString());
    }
}
