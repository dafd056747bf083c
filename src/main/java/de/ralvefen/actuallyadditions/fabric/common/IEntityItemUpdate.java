/*
 * Single-method hook that takes a stack and its item entity and returns a boolean.
 */
package de.ralvefen.actuallyadditions.fabric.common;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

public interface IEntityItemUpdate {
    boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity);
}
