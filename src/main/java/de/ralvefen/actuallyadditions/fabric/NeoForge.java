package de.ralvefen.actuallyadditions.fabric;

import de.ralvefen.actuallyadditions.fabric.eventbus.Buses;
import de.ralvefen.actuallyadditions.fabric.eventbus.IEventBus;

/** Drop-in replacement for the NeoForge game-event-bus holder. */
public final class NeoForge {
    /**
     * Holder class only; never instantiated.
     */
    private NeoForge() {
    }

    /** Central game event bus. */
    public static final IEventBus EVENT_BUS = Buses.GAME;
}
