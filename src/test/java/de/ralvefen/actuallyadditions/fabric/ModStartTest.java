/*
 * Runs the main initializer and checks that the mod's namespace in the item registry holds exactly
 * these eight paths in this order.
 */
package de.ralvefen.actuallyadditions.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.Test;

class ModStartTest {

    @Test
    void mainEntryPointRegistersTheModsItems() {
        new ActuallyAdditionsFabric().onInitialize();

        // Keeps only ids under actuallyadditions and reduces them to paths, so items from other
        // namespaces don't affect the list.
        List<String> items = BuiltInRegistries.ITEM.listElements()
                .map(holder -> holder.key().identifier())
                .filter(id -> id.getNamespace().equals("actuallyadditions"))
                .map(Identifier::getPath)
                .toList();
        assertEquals(List.of("tiny_coal", "tiny_charcoal", "canola", "canola_seeds", "coffee_beans", "flax_seeds", "rice", "rice_seeds"), items);
    }
}
