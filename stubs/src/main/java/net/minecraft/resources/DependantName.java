// Stand-in for Minecraft's key-derived name (net.minecraft.resources.DependantName).
package net.minecraft.resources;

@FunctionalInterface
public interface DependantName<T, V> {
    V get(ResourceKey<T> id);
}
