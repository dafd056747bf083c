// Stand-in for Minecraft's recipe serializer (net.minecraft.world.item.crafting.RecipeSerializer).
package net.minecraft.world.item.crafting;

public interface RecipeSerializer<T extends Recipe<?>> {
}
