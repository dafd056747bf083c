// Stand-in for Minecraft's recipe type (net.minecraft.world.item.crafting.RecipeType).
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>> {
}
