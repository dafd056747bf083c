// Stand-in for Minecraft's item (net.minecraft.world.item.Item).
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;

import org.jspecify.annotations.Nullable;

public class Item implements ItemLike {
    private DataComponentMap components;
    private final @Nullable Item craftingRemainder;

    /**
     * The game fails when no id was set; this never reads the id, so items build without one.
     */
    public Item(Properties properties) {
        this.components = properties.components.build();
        this.craftingRemainder = properties.craftingRemainder;
    }

    public DataComponentMap components() {
        return components;
    }

    // Fabric's default-component event replaces the defaults through this.
    public void setComponents(DataComponentMap components) {
        this.components = components;
    }

    public int getDefaultMaxStackSize() {
        Integer max = components.get(DataComponents.MAX_STACK_SIZE);
        return max == null ? 1 : max;
    }

    public ItemStack getDefaultInstance() {
        return new ItemStack(this, 1);
    }

    // A plain item does nothing when used on a block.
    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    public @Nullable Item getCraftingRemainder() {
        return craftingRemainder;
    }

    @Override
    public Item asItem() {
        return this;
    }

    public interface TooltipContext {
    }

    public static class Properties {
        /**
         * Only the stack size is preset, not the game's full set of common components.
         */
        private final DataComponentMap.Builder components = DataComponentMap.builder().set(DataComponents.MAX_STACK_SIZE, 64);
        private @Nullable Item craftingRemainder;
        private @Nullable ResourceKey<Item> id;

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties craftRemainder(Item item) {
            craftingRemainder = item;
            return this;
        }
    }
}
