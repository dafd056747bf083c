package de.ralvefen.actuallyadditions.fabric.fluids.capability;

import net.minecraft.world.item.ItemStack;

/**
 * A {@link IFluidHandler fluid handler} for items. Items (generally) can hold only a
 * single stack, so the contents of this fluid handler are represented by changes to {@link #getContainer()}.
 */
public interface IFluidHandlerItem extends IFluidHandler
{
    /**
     * The item stack that holds this handler's fluid.
     */
    ItemStack getContainer();
}
