package de.ralvefen.actuallyadditions.fabric.common;

/**
 * A named action a tool can perform.
 */
public record ItemAbility(String name) {
}
