// Stand-in for Minecraft's data component type (net.minecraft.core.component.DataComponentType).
package net.minecraft.core.component;

/**
 * Carries no codec here, unlike Minecraft's type, which holds persistent and network codecs.
 */
public final class DataComponentType<T> {
}
