/*
 * Callback through which a block adds tooltip lines for its item stack, passing each line to the
 * consumer instead of returning a list.
 */
package de.ralvefen.actuallyadditions.fabric.common;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

public interface IBlockHoverText {
    void appendBlockHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<Component> consumer, TooltipFlag tooltipFlag);
}
