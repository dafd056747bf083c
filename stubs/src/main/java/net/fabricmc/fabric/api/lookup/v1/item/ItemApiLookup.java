// Stand-in for Fabric's item API lookup (net.fabricmc.fabric.api.lookup.v1.item.ItemApiLookup).
package net.fabricmc.fabric.api.lookup.v1.item;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nullable;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class ItemApiLookup<A, C> {
    private static final Map<Identifier, ItemApiLookup<?, ?>> LOOKUPS = new ConcurrentHashMap<>();

    private final Class<A> apiClass;
    private final Class<C> contextClass;
    private final Map<Item, List<ItemApiProvider<A, C>>> providers = new ConcurrentHashMap<>();

    private ItemApiLookup(Class<A> apiClass, Class<C> contextClass) {
        this.apiClass = apiClass;
        this.contextClass = contextClass;
    }

    @SuppressWarnings("unchecked")
    public static <A, C> ItemApiLookup<A, C> get(Identifier id, Class<A> apiClass, Class<C> contextClass) {
        ItemApiLookup<?, ?> lookup = LOOKUPS.computeIfAbsent(id, key -> new ItemApiLookup<>(apiClass, contextClass));
        if (lookup.apiClass != apiClass || lookup.contextClass != contextClass) {
            throw new IllegalArgumentException("Lookup " + id + " already exists with other classes");
        }
        return (ItemApiLookup<A, C>) lookup;
    }

    @Nullable
    public A find(ItemStack stack, C context) {
        // Only providers registered for the stack's item are asked here; Fabric's lookup then also
        // asks its fallback providers.
        for (ItemApiProvider<A, C> provider : providers.getOrDefault(stack.getItem(), List.of())) {
            A api = provider.find(stack, context);
            if (api != null) {
                return api;
            }
        }
        return null;
    }

    /**
     * An empty item list registers nothing here; Fabric throws on it.
     */
    public void registerForItems(ItemApiProvider<A, C> provider, ItemLike... items) {
        for (ItemLike item : items) {
            providers.computeIfAbsent(item.asItem(), i -> new CopyOnWriteArrayList<>()).add(provider);
        }
    }

    @FunctionalInterface
    public interface ItemApiProvider<A, C> {
        @Nullable
        A find(ItemStack stack, C context);
    }
}
