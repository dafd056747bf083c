// Stand-in for Minecraft's side-neutral recipe access (net.minecraft.world.item.crafting.RecipeAccess).
package net.minecraft.world.item.crafting;

public interface RecipeAccess {
}
