/*
 * Checks that after initialization the mod's items carry their fuel and compost data as stack
 * components.
 */
package de.ralvefen.actuallyadditions.fabric.content;

import static de.ralvefen.actuallyadditions.mod.items.ActuallyItems.*;
import static net.minecraft.core.component.DataComponents.*;
import static net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProviders.*;
import static org.junit.jupiter.api.Assertions.*;

import de.ralvefen.actuallyadditions.mod.ActuallyAdditions;

import java.util.Map;

import net.fabricmc.loader.impl.Launcher;
import net.minecraft.world.item.component.*;
import org.junit.jupiter.api.Test;

class DataMapsTest {

    @Test
    void startedModCarriesItsFuelAndCompostValues() throws Exception {
        Launcher.initialize(false);

        CookingFuel coal = TINY_COAL.toStack().get(COOKING_FUEL);
        // Tiny coal's burn time is a reference to the mod's cooking/time_tiny_coal entry, and tiny
        // charcoal carries an equal fuel component.
        assertEquals(ActuallyAdditions.modLoc("cooking/time_tiny_coal"), coal.burnTime().key().identifier());
        assertEquals(coal, TINY_CHARCOAL.toStack().get(COOKING_FUEL));

        // Canola seeds and rice seeds get the low chance and the other four items get the medium
        // one. The item id is passed as the failure message, so a failed assertion names the item.
        Map.of(CANOLA, COMPOSTABLE_MEDIUM, CANOLA_SEEDS, COMPOSTABLE_LOW, COFFEE_BEANS, COMPOSTABLE_MEDIUM,
                FLAX_SEEDS, COMPOSTABLE_MEDIUM, RICE, COMPOSTABLE_MEDIUM, RICE_SEEDS, COMPOSTABLE_LOW)
                .forEach((item, chance) ->
                        assertEquals(new Compostable(chance), item.toStack().get(COMPOSTABLE), item.getId().toString()));
    }
}
