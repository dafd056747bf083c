/*
 * Holds the deferred register for the mod's recipe serializers. Once its entries exist,
 * synchronizeSerializers passes each one to Fabric's RecipeSynchronization so that recipes using
 * them reach clients. It must be called after the register has created its entries, because
 * holder.get() resolves each entry.
 */
package de.ralvefen.actuallyadditions.mod.crafting;

import de.ralvefen.actuallyadditions.fabric.registries.DeferredHolder;
import de.ralvefen.actuallyadditions.fabric.registries.DeferredRegister;
import de.ralvefen.actuallyadditions.mod.ActuallyAdditions;

import net.fabricmc.fabric.api.recipe.v1.sync.RecipeSynchronization;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;

/**
 * The mod's recipe serializers.
 */
public final class ActuallyRecipes {

    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS = DeferredRegister.create(Registries.RECIPE_SERIALIZER, ActuallyAdditions.MODID);

    private ActuallyRecipes() {
    }

    /** Hands every registered serializer to Fabric, so clients receive the recipes they read. */
    public static void synchronizeSerializers() {
        // The loop walks every entry of this register; when the register is empty, the method does
        // nothing.
        for (DeferredHolder<RecipeSerializer<?>, ? extends RecipeSerializer<?>> holder : RECIPE_SERIALIZERS.getEntries()) {
            RecipeSynchronization.synchronizeRecipeSerializer(holder.get());
        }
    }
}
