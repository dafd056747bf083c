/*
 * Shared setup event; enqueued work runs immediately via its parent.
 */
package de.ralvefen.actuallyadditions.fabric.eventbus.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
