/*
 * Holds an ordered list of providers for one named capability on item stacks, plus an optional
 * fallback. getCapability returns null for an empty stack. Otherwise it asks the providers in
 * registration order and returns the first non-null result. The fallback is consulted only when
 * every provider returns null.
 */
package de.ralvefen.actuallyadditions.fabric.capabilities;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import javax.annotation.Nullable;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public class ItemCapability<T, C> {
    private final Identifier name;
    private final Class<T> typeClass;
    private final List<BiFunction<ItemStack, C, T>> providers = new ArrayList<>();
    @Nullable
    private BiFunction<ItemStack, C, T> fallback;

    public ItemCapability(Identifier name, Class<T> typeClass) {
        this.name = name;
        this.typeClass = typeClass;
    }

    /**
     * With Void as the context type, the only context callers can pass is null.
     */
    public static <T> ItemCapability<T, Void> createVoid(Identifier name, Class<T> typeClass) {
        return new ItemCapability<>(name, typeClass);
    }

    public Identifier name() {
        return name;
    }

    public Class<T> typeClass() {
        return typeClass;
    }

    public void registerProvider(BiFunction<ItemStack, C, T> provider) {
        providers.add(provider);
    }

    /**
     * Only one fallback is kept; a later call replaces the earlier one.
     */
    public void setFallback(BiFunction<ItemStack, C, T> fallback) {
        this.fallback = fallback;
    }

    @Nullable
    public T getCapability(ItemStack stack, C context) {
        if (stack.isEmpty()) {
            return null;
        }

        for (BiFunction<ItemStack, C, T> provider : providers) {
            T result = provider.apply(stack, context);
            if (result != null) {
                return result;
            }
        }
        return fallback == null ? null : fallback.apply(stack, context);
    }

    public int providerCount() {
        return providers.size();
    }
}
