package de.ralvefen.actuallyadditions.fabric.common;

import static org.junit.jupiter.api.Assertions.*;
import static de.ralvefen.actuallyadditions.fabric.common.RecipeCompat.*;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.recipe.v1.sync.SynchronizedRecipes;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.Connection;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RecipeCompatTest {

    record TestRecipe(RecipeType<TestRecipe> type) implements Recipe<Object> {
        @Override
        public RecipeType<TestRecipe> getType() {
            return type;
        }
    }

    @Test
    void findMatchesPairsEveryInputWithItsOwnTest() {
        List<Predicate<String>> tests = List.of(s -> s.contains("a"), s -> s.contains("b"));
        assertArrayEquals(new int[] {1, 0}, findMatches(List.of("ab", "a"), tests));
        assertNull(findMatches(List.of("a", "a"), tests));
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
        ServerLevel level = server.overworld();
        ClientLevel client = new ClientLevel(new ClientPacketListener(new Connection(), server.registryAccess()), Level.OVERWORLD);
        client.recipeAccess().setSynchronizedRecipes(new SynchronizedRecipes(List.of(mix)));

        assertEquals(List.of(crush), allOfType(level, crushing));
        assertSame(crush, byId(level, crushing, Identifier.parse("test:crush")));
        assertNull(byId(level, crushing, Identifier.parse("test:mix")));
        assertNull(byId(level, crushing, Identifier.parse("test:none")));
        assertEquals(List.of(), allOfType(client, crushing));
        assertEquals(List.of(mix), allOfType(client, mixing));
        assertSame(mix, byId(client, mixing, Identifier.parse("test:mix")));
        assertNull(byId(client, crushing, Identifier.parse("test:mix")));
    }

    @Test
    void remaindersAndResultsHandOutStacksAsPromised() {
        Item bucket = new Item(new Item.Properties());
        Item milk = new Item(new Item.Properties().craftRemainder(bucket));
        ItemStack first = getCraftingRemainingItem(new ItemStack(milk, 1));
        assertEquals(bucket, first.getItem());
        assertNotSame(first, getCraftingRemainingItem(new ItemStack(milk, 1)));
        assertTrue(hasCraftingRemainingItem(new ItemStack(milk, 1)));
        assertFalse(hasCraftingRemainingItem(new ItemStack(bucket, 1)));

        ItemStackTemplate template = new ItemStackTemplate(milk, 3, DataComponentMap.EMPTY);
        RecipeResult result = RecipeResult.ofOptional(Optional.of(template));
        ItemStack made = result.get();
        assertEquals(3, made.getCount());
        assertSame(made, result.get());
        ItemStack given = new ItemStack(bucket, 2);
        assertSame(given, RecipeResult.of(given).get());
        assertTrue(RecipeResult.EMPTY.get().isEmpty());
        assertThrows(IllegalStateException.class, RecipeResult.EMPTY::template);
        assertTrue(RecipeResult.of(ItemStack.EMPTY).optionalTemplate().isEmpty());
    }

    private static RecipeHolder<?> holder(String id, RecipeType<TestRecipe> type) {
        return new RecipeHolder<>(ResourceKey.create(Registries.RECIPE, Identifier.parse(id)), new TestRecipe(type));
    }
}
