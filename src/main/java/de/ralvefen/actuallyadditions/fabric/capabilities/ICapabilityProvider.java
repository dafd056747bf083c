/*
 * Functional lookup yielding a capability for an object and context, or null.
 */
package de.ralvefen.actuallyadditions.fabric.capabilities;

import org.jetbrains.annotations.Nullable;

/**
 * Neo-shaped capability provider.
 */
@FunctionalInterface
public interface ICapabilityProvider<O, C, T> {
    @Nullable
    T getCapability(O object, C context);
}
