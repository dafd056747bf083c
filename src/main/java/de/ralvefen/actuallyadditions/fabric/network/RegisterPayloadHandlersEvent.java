package de.ralvefen.actuallyadditions.fabric.network;

import de.ralvefen.actuallyadditions.fabric.eventbus.Event;

/**
 * Posted on the mod bus once at start; listeners register their payload types through
 * {@link #registrar(String)}.
 */
public class RegisterPayloadHandlersEvent extends Event {

    /**
     * Each call returns a new registrar for the given mod id; nothing is kept between calls.
     */
    public PayloadRegistrar registrar(String modid) {
        return new PayloadRegistrar(modid);
    }
}
