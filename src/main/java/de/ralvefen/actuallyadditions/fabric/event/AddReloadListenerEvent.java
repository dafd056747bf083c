/*
 * Event that carries the server's reloadable resources and gathers extra reload listeners.
 * Handlers append listeners through addListener, in the order they are added. getListeners returns
 * the event's own list, not a copy, so whoever reads it after posting sees every addition.
 */
package de.ralvefen.actuallyadditions.fabric.event;

import de.ralvefen.actuallyadditions.fabric.eventbus.Event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.ReloadableServerResources;
import net.minecraft.server.packs.resources.PreparableReloadListener;

/**
 * Fired when the server reload listeners are being registered; collects extra
 * {@link PreparableReloadListener}s for the given server resources.
 */
public class AddReloadListenerEvent extends Event {

    private final ReloadableServerResources serverResources;
    /**
     * Duplicates are kept, and the list is not synchronized.
     */
    private final List<PreparableReloadListener> listeners = new ArrayList<>();

    public AddReloadListenerEvent(ReloadableServerResources serverResources) {
        this.serverResources = serverResources;
    }

    public void addListener(PreparableReloadListener listener) {
        this.listeners.add(listener);
    }

    public List<PreparableReloadListener> getListeners() {
        return this.listeners;
    }

    public ReloadableServerResources getServerResources() {
        return this.serverResources;
    }
}
