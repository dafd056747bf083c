package de.ralvefen.actuallyadditions.fabric.eventbus;

/**
 * NeoForge-style event-bus singletons for this mod. Subscribe with
 * {@code Buses.MOD.addListener(Type, handler)} / {@code Buses.GAME.addListener(...)}; fire with
 * {@code Buses.GAME.post(new SomeEvent())}.
 */
public final class Buses {

    private Buses() {
    }

    /**
     * Two separate buses; a listener on MOD never sees events posted on GAME.
     */
    public static final IEventBus MOD = new EventBus("actuallyadditions-mod");
    public static final IEventBus GAME = new EventBus("actuallyadditions-game");
}
