/*
 * Two empty subclasses, Pre and Post, add no fields; listeners tell them apart only by type.
 */
package de.ralvefen.actuallyadditions.fabric.client.event;

import de.ralvefen.actuallyadditions.fabric.eventbus.Event;

public class ClientTickEvent extends Event {
    public static class Pre extends ClientTickEvent {
    }

    public static class Post extends ClientTickEvent {
    }
}
