package de.ralvefen.actuallyadditions.fabric.registries;

/**
 * Extra per-item flag exposed by item properties.
 */
public interface AAItemProperties {

    /** True when the item uses its default description. */
    boolean actuallyadditions$hasDefaultDescription();
}
