package de.ralvefen.actuallyadditions.fabric.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/**
 * A {@link DeferredHolder} for items. Also {@link ItemLike}, so it can be used wherever an
 * item is expected.
 */
public class DeferredItem<T extends Item> extends DeferredHolder<Item, T> implements ItemLike {

    DeferredItem(ResourceKey<? extends Registry<Item>> registryKey, Identifier id) {
        super(registryKey, id);
    }

    /**
     * Throws IllegalStateException before the item register is flushed.
     */
    @Override
    public Item asItem() {
        return get();
    }

    public ItemStack toStack() {
        return toStack(1);
    }

    /**
     * The item is resolved on each call, so stacks can only be built after flush.
     */
    public ItemStack toStack(int count) {
        return new ItemStack(get(), count);
    }
}
