// Stand-in for Minecraft's client recipe access (net.minecraft.client.multiplayer.ClientRecipeContainer), with Fabric's synchronized recipes.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.fabricmc.fabric.api.recipe.v1.FabricRecipeAccess;
import net.fabricmc.fabric.api.recipe.v1.sync.SynchronizedRecipes;
import net.minecraft.world.item.crafting.RecipeAccess;

public class ClientRecipeContainer implements RecipeAccess, FabricRecipeAccess {
    private SynchronizedRecipes synchronizedRecipes = new SynchronizedRecipes(List.of());

    @Override
    public SynchronizedRecipes getSynchronizedRecipes() {
        return synchronizedRecipes;
    }

    public void setSynchronizedRecipes(SynchronizedRecipes synchronizedRecipes) {
        this.synchronizedRecipes = synchronizedRecipes;
    }
}
