/*
 * Returns a single shared handler for every stack, and its render call draws nothing.
 */
package de.ralvefen.actuallyadditions.fabric.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.item.ItemStack;

/** Forge {@code IItemDecorator} bridge stand-in that draws nothing. */
@Environment(EnvType.CLIENT)
public final class ItemDecoratorHandler {
    private static final ItemDecoratorHandler EMPTY = new ItemDecoratorHandler();

    private ItemDecoratorHandler() {}

    /** @return the shared no-op handler */
    public static ItemDecoratorHandler of(ItemStack stack) {
        // The stack is ignored; every caller gets the same instance.
        return EMPTY;
    }

    /**
     * Empty body: calling render has no effect.
     */
    public void render(GuiGraphicsExtractor graphics, Font font, ItemStack stack, int x, int y) {}
}
