// Stand-in for Minecraft's recipe (net.minecraft.world.item.crafting.Recipe).
package net.minecraft.world.item.crafting;

public interface Recipe<I> {
    RecipeType<? extends Recipe<I>> getType();
}
