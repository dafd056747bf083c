// Stand-in for Fabric's recipes synchronized to the client (net.fabricmc.fabric.api.recipe.v1.sync.SynchronizedRecipes).
package net.fabricmc.fabric.api.recipe.v1.sync;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;

public final class SynchronizedRecipes {
    private final Map<ResourceKey<Recipe<?>>, RecipeHolder<?>> recipes = new LinkedHashMap<>();

    public SynchronizedRecipes(Collection<RecipeHolder<?>> holders) {
        for (RecipeHolder<?> holder : holders) {
            recipes.put(holder.id(), holder);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Recipe<?>> Collection<RecipeHolder<T>> getAllOfType(RecipeType<T> type) {
        List<RecipeHolder<T>> found = new ArrayList<>();
        for (RecipeHolder<?> holder : recipes.values()) {
            if (holder.value().getType() == type) {
                found.add((RecipeHolder<T>) holder);
            }
        }
        return found;
    }

    @Nullable
    public RecipeHolder<?> get(ResourceKey<Recipe<?>> key) {
        return recipes.get(key);
    }
}
