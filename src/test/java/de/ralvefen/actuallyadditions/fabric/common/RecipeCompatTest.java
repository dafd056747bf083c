/*
 * Checks the RecipeCompat helpers: one-to-one pairing of inputs with tests, and reading recipes by
 * type or id from a server or from a client's synchronized set. It also checks crafting remainders
 * and the caching of RecipeResult's stack.
 */
package de.ralvefen.actuallyadditions.fabric.common;

import static org.junit.jupiter.api.Assertions.*;
import static de.ralvefen.actuallyadditions.fabric.common.RecipeCompat.*;

import java.nio.file.Path;
import java.util.*;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.recipe.v1.sync.SynchronizedRecipes;
import net.minecraft.client.multiplayer.*;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.Connection;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RecipeCompatTest {

    /**
     * A minimal recipe that only reports the type it is given, which is all the lookups by type
     * need.
     */
    record TestRecipe(RecipeType<TestRecipe> type) implements Recipe<Object> {
        @Override
        public RecipeType<TestRecipe> getType() {
            return type;
        }
    }

    @Test
    void findMatchesPairsEveryInputWithItsOwnTest() {
        List<Predicate<String>> tests = List.of(s -> s.contains("a"), s -> s.contains("b"));
        // Each array index is an input and its value is the test that input uses: "ab" takes the b
        // test and "a" the a test. Giving "ab" the a test first would leave "a" with no test, so a
        // first-fit choice would fail here.
        assertArrayEquals(new int[] {1, 0}, findMatches(List.of("ab", "a"), tests));
        // No input contains b, so no full pairing exists.
        assertNull(findMatches(List.of("a", "a"), tests));
        // With fewer inputs than tests the result is also null, though "ab" alone would pass
        // either test.
        assertNull(findMatches(List.of("ab"), tests));
    }

    @Test
    void recipesAreReadFromTheServerOrTheClientsSynchronizedSet(@TempDir Path world) {
        RecipeType<TestRecipe> crushing = RecipeCompat.simpleRecipeType(Identifier.parse("test:crushing"));
        RecipeType<TestRecipe> mixing = RecipeCompat.simpleRecipeType(Identifier.parse("test:mixing"));
        RecipeHolder<?> crush = holder("test:crush", crushing);
        RecipeHolder<?> mix = holder("test:mix", mixing);
        MinecraftServer server = new MinecraftServer(world);
        server.getRecipeManager().add(crush);
        server.getRecipeManager().add(mix);
        // A client level on the server's registries; the recipe reads on it go through the
        // synchronized set given below.
        ClientLevel client = new ClientLevel(new ClientPacketListener(new Connection(), server.registryAccess()), Level.OVERWORLD);
        client.recipeAccess().setSynchronizedRecipes(new SynchronizedRecipes(List.of(crush, mix)));

        // Each type sees only its own recipe, on both sides.
        assertEquals(List.of(crush), allOfType(server.overworld(), crushing));
        assertSame(crush, byId(server.overworld(), crushing, Identifier.parse("test:crush")));
        assertEquals(List.of(mix), allOfType(client, mixing));
        assertSame(mix, byId(client, mixing, Identifier.parse("test:mix")));
        // The right id with the wrong type gives null.
        assertNull(byId(client, crushing, Identifier.parse("test:mix")));
    }

    @Test
    void remaindersAndResultsHandOutStacksAsPromised() {
        Item bucket = new Item(new Item.Properties());
        Item milk = new Item(new Item.Properties().craftRemainder(bucket));
        ItemStack first = getCraftingRemainingItem(new ItemStack(milk, 1));
        assertEquals(bucket, first.getItem());
        // Each call gives a new remainder stack, not a shared one.
        assertNotSame(first, getCraftingRemainingItem(new ItemStack(milk, 1)));

        ItemStackTemplate template = new ItemStackTemplate(milk, 3, DataComponentMap.EMPTY);
        RecipeResult result = RecipeResult.ofOptional(Optional.of(template));
        ItemStack made = result.get();
        assertEquals(3, made.getCount());
        // get() hands back the same stack each time, made once from the template.
        assertSame(made, result.get());
        // A result built from a stack has no template to give.
        assertThrows(IllegalStateException.class, RecipeResult.of(ItemStack.EMPTY)::template);
    }

    private static RecipeHolder<?> holder(String id, RecipeType<TestRecipe> type) {
        return new RecipeHolder<>(ResourceKey.create(Registries.RECIPE, Identifier.parse(id)), new TestRecipe(type));
    }
}
