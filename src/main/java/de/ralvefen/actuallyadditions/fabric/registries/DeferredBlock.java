package de.ralvefen.actuallyadditions.fabric.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

/**
 * A {@link DeferredHolder} for blocks that is also {@link ItemLike}, resolving to the block's item.
 */
public class DeferredBlock<T extends Block> extends DeferredHolder<Block, T> implements ItemLike {

    DeferredBlock(ResourceKey<? extends Registry<Block>> registryKey, Identifier id) {
        super(registryKey, id);
    }

    /**
     * Resolves through the block on each call, so this throws IllegalStateException until the
     * block register is flushed.
     */
    @Override
    public Item asItem() {
        // Goes through Block.asItem(), so the result depends on the block item having been
        // registered as well.
        return get().asItem();
    }
}
