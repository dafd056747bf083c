/*
 * Tells whether any of a player's trinket slots holds an item that passes a given test, using the
 * Trinkets API.
 */
package de.ralvefen.actuallyadditions.fabric.compat.accessory;

import dev.emi.trinkets.api.TrinketsApi;

import java.util.function.Predicate;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Trinkets backend: checks the player's trinket slots through the Trinkets API.
 */
final class TrinketsBackend {
    private TrinketsBackend() {
    }

    static boolean isEquipped(Player player, Predicate<ItemStack> test) {
        // A player without a trinket component gives an empty Optional, which falls back to false.
        return TrinketsApi.getTrinketComponent(player)
                .map(component -> component.isEquipped(test))
                .orElse(false);
    }
}
