/*
 * Lets an item compute its default attribute modifiers from the specific stack passed in.
 */
package de.ralvefen.actuallyadditions.fabric.common;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;

public interface IStackAttributeModifiers {
    ItemAttributeModifiers getDefaultAttributeModifiers(ItemStack stack);
}
