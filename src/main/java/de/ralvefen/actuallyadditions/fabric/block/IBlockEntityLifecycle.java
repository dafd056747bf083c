/*
 * Optional block entity hooks for load and chunk unload; both default to doing nothing.
 */
package de.ralvefen.actuallyadditions.fabric.block;

public interface IBlockEntityLifecycle {
    default void onLoad() {
    }

    default void onChunkUnloaded() {
    }
}
