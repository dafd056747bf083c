// Stand-in for Fabric's recipe serializer synchronization (net.fabricmc.fabric.api.recipe.v1.sync.RecipeSynchronization).
package net.fabricmc.fabric.api.recipe.v1.sync;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.item.crafting.RecipeSerializer;

public final class RecipeSynchronization {
    private static final Set<RecipeSerializer<?>> SERIALIZERS = ConcurrentHashMap.newKeySet();

    private RecipeSynchronization() {
    }

    public static void synchronizeRecipeSerializer(RecipeSerializer<?> serializer) {
        // The serializer is only recorded; nothing here sends these recipes to clients.
        SERIALIZERS.add(serializer);
    }
}
