package de.ralvefen.actuallyadditions.fabric.registries;

/**
 * Marker interface standing in for NeoForge's {@code INamedByItem}.
 */
public interface INamedByItem {

}
