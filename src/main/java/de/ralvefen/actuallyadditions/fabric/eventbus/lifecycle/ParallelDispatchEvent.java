/*
 * Base for setup events: enqueueWork runs the task synchronously on the caller's thread and
 * returns an already-completed future.
 */
package de.ralvefen.actuallyadditions.fabric.eventbus.lifecycle;

import de.ralvefen.actuallyadditions.fabric.eventbus.Event;

import java.util.concurrent.CompletableFuture;

public abstract class ParallelDispatchEvent extends Event {
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}
