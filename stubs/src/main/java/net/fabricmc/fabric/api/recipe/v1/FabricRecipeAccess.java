// Stand-in for Fabric's client recipe access (net.fabricmc.fabric.api.recipe.v1.FabricRecipeAccess).
package net.fabricmc.fabric.api.recipe.v1;

import net.fabricmc.fabric.api.recipe.v1.sync.SynchronizedRecipes;

public interface FabricRecipeAccess {
    SynchronizedRecipes getSynchronizedRecipes();
}
