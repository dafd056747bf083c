package de.ralvefen.actuallyadditions.fabric.compat.accessory;

import eu.pb4.trinkets.api.TrinketAttachment;
import eu.pb4.trinkets.api.TrinketsApi;

import java.util.function.Predicate;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Queries Trinkets Updated.
 *
 * This is the only class that imports Trinkets classes — {@link AccessoryIntegration}
 * references it solely behind an {@code isModLoaded} check, so the game loads and runs
 * with the backend absent.
 *
 * Only the read path is implemented.
 */
final class TrinketsUpdatedBackend {
    private TrinketsUpdatedBackend() {}

    static boolean isEquipped(Player player, Predicate<ItemStack> test) {
        TrinketAttachment attachment = TrinketsApi.getAttachment(player);
        // A player without an attachment counts as wearing nothing. Any equipped stack that passes
        // the test makes this true.
        return attachment != null && !attachment.equipped(test::test, false).isEmpty();
    }
}
