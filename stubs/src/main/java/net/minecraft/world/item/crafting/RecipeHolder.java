// Stand-in for Minecraft's keyed recipe (net.minecraft.world.item.crafting.RecipeHolder).
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceKey;

public record RecipeHolder<T extends Recipe<?>>(ResourceKey<Recipe<?>> id, T value) {
}
