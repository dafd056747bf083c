package de.ralvefen.actuallyadditions.fabric.compat.accessory;

import de.ralvefen.actuallyadditions.mod.ActuallyAdditions;

import java.util.function.BiPredicate;
import java.util.function.Predicate;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Bridges an accessory backend (Trinkets Updated) into the feature
 * code's "is this item worn in an accessory slot" check, used by the Crafter on a Stick.
 *
 * The backend is selected once; callers go through {@link #isEquipped}.
 */
public final class AccessoryIntegration {
    /** Which backend answered at startup. */
    public enum Backend {
        /** Trinkets Updated. */
        TRINKETS_UPDATED,
        /** No accessory-slot mod installed; in-slot effects simply never trigger. */
        NONE
    }

    /**
     * These fields stay at NONE and an always-false check until init runs.
     */
    private static Backend backend = Backend.NONE;
    private static BiPredicate<Player, Predicate<ItemStack>> isEquipped = (player, test) -> false;

    private AccessoryIntegration() {}

    /** Picks the backend — call once at common init. */
    public static void init() {
        if (FabricLoader.getInstance().isModLoaded("trinkets_updated")) {
            backend = Backend.TRINKETS_UPDATED;
            // The method reference is the only link to TrinketsUpdatedBackend, so that class is
            // never loaded unless the mod is present.
            isEquipped = TrinketsUpdatedBackend::isEquipped;
        } else {
            // isEquipped keeps its always-false default here.
            backend = Backend.NONE;
        }
        ActuallyAdditions.LOGGER.info("Accessory slots (Crafter on a Stick): {}",
                backend == Backend.NONE ? "none installed (Trinkets Updated would add them)" : backend);
    }

    public static Backend backend() {
        return backend;
    }

    /** Whether an equipped accessory-slot item satisfies the predicate. */
    public static boolean isEquipped(Player player, Predicate<ItemStack> test) {
        return isEquipped.test(player, test);
    }
}
