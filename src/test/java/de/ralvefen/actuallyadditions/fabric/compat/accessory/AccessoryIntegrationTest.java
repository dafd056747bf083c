/*
 * Checks that the accessory backend is chosen at initialization from the loaded mods. Before
 * trinkets_updated is present, init logs that none is installed and isEquipped is false even for a
 * predicate that accepts everything. After the mod is added and the launcher initializes again,
 * isEquipped looks through the trinkets the player has equipped.
 */
package de.ralvefen.actuallyadditions.fabric.compat.accessory;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;

import eu.pb4.trinkets.api.TrinketsApi;

import java.io.*;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.Launcher;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class AccessoryIntegrationTest {

    @Test
    void backendAnswersFromEquippedTrinketsOnlyWhenTrinketsUpdatedIsLoaded() throws Throwable {
        Item ring = new Item(new Item.Properties());
        Item amulet = new Item(new Item.Properties());
        ServerPlayer player = Launcher.join(Launcher.startServer(null), new GameProfile(UUID.randomUUID(), "Wearer"));
        // Only the ring is equipped, so the amulet predicate below must fail.
        TrinketsApi.getAttachment(player).equip(new ItemStack(ring, 1));

        assertTrue(logOf(AccessoryIntegration::init).contains("none installed"));
        assertFalse(AccessoryIntegration.isEquipped(player, stack -> true));

        FabricLoader.getInstance().addMod("trinkets_updated");
        // Initializing again after the mod is registered selects the backend and logs which one is
        // used.
        assertTrue(logOf(() -> Launcher.initialize(false)).contains("Accessory slots (Crafter on a Stick): TRINKETS_UPDATED"));
        assertTrue(AccessoryIntegration.isEquipped(player, stack -> stack.getItem() == ring));
        assertFalse(AccessoryIntegration.isEquipped(player, stack -> stack.getItem() == amulet));
    }

    /**
     * Runs the action with stderr redirected to a buffer and returns what was written; the old
     * stream is restored even if the action throws.
     */
    private static String logOf(Executable action) throws Throwable {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            action.execute();
        } finally {
            System.setErr(err);
        }
        return out.toString();
    }
}
