/*
 * Inter-mod processing event whose message stream is always empty, so handlers receive no
 * messages.
 */
package de.ralvefen.actuallyadditions.fabric.eventbus.lifecycle;

import de.ralvefen.actuallyadditions.fabric.eventbus.Event;

import java.util.stream.Stream;

public class InterModProcessEvent extends Event {
    public Stream<Object> getIMCStream() {
        return Stream.empty();
    }
}
