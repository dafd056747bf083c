// Stand-in for Minecraft's registry-aware codec ops (net.minecraft.resources.RegistryOps).
package net.minecraft.resources;

import com.mojang.serialization.DynamicOps;

import net.minecraft.core.HolderLookup;

public final class RegistryOps<T> implements DynamicOps<T> {
    private final DynamicOps<T> delegate;

    private RegistryOps(DynamicOps<T> delegate) {
        this.delegate = delegate;
    }

    /**
     * The registries argument is ignored here, unlike Minecraft, whose ops resolve registry
     * entries through it.
     */
    public static <T> RegistryOps<T> create(DynamicOps<T> delegate, HolderLookup.Provider registries) {
        return new RegistryOps<>(delegate);
    }

    @Override
    public Object toJava(T input) {
        return delegate.toJava(input);
    }

    @Override
    public T fromJava(Object value) {
        return delegate.fromJava(value);
    }
}
