package de.ralvefen.actuallyadditions.fabric.content;

import static de.ralvefen.actuallyadditions.mod.items.ActuallyItems.*;
import static net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProviders.COMPOSTABLE_LOW;
import static net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProviders.COMPOSTABLE_MEDIUM;
import static org.junit.jupiter.api.Assertions.*;

import de.ralvefen.actuallyadditions.mod.ActuallyAdditions;

import java.util.Map;

import net.fabricmc.loader.impl.Launcher;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.component.Compostable;
import net.minecraft.world.item.component.CookingFuel;
import org.junit.jupiter.api.Test;

class DataMapsTest {

    @Test
    void startedModCarriesItsFuelAndCompostValues() throws Exception {
        Launcher.initialize(false);

        CookingFuel coal = TINY_COAL.toStack().get(DataComponents.COOKING_FUEL);
        assertEquals(ActuallyAdditions.modLoc("cooking/time_tiny_coal"), coal.burnTime().key().identifier());
        assertEquals(coal, TINY_CHARCOAL.toStack().get(DataComponents.COOKING_FUEL));
        assertNull(RICE.toStack().get(DataComponents.COOKING_FUEL));
        assertNull(TINY_COAL.toStack().get(DataComponents.COMPOSTABLE));

        Map.of(CANOLA, COMPOSTABLE_MEDIUM, CANOLA_SEEDS, COMPOSTABLE_LOW, COFFEE_BEANS, COMPOSTABLE_MEDIUM,
                FLAX_SEEDS, COMPOSTABLE_MEDIUM, RICE, COMPOSTABLE_MEDIUM, RICE_SEEDS, COMPOSTABLE_LOW)
                .forEach((item, chance) ->
                        assertEquals(new Compostable(chance), item.toStack().get(DataComponents.COMPOSTABLE), item.getId().toString()));
    }
}
