package de.ralvefen.actuallyadditions.fabric.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.fabricmc.fabric.api.recipe.v1.FabricRecipeAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/**
 * Recipe helpers: a simple {@link RecipeType}, a fixed 3x3 crafting grid size, a
 * perfect-matching input/test matcher and lookups of recipes by type or id.
 */
public final class RecipeCompat {

    private static final int MAX_WIDTH = 3;
    private static final int MAX_HEIGHT = 3;

    private RecipeCompat() {
    }

    /**
     * A {@link RecipeType} that is identified by its instance and reports the given
     * name from {@code toString()}.
     */
    public static <T extends Recipe<?>> RecipeType<T> simpleRecipeType(Identifier name) {
        // The name is captured once here so every toString call returns the same string without
        // touching the identifier again.
        final String toString = name.toString();
        // Each call yields a distinct anonymous instance, and recipes are compared by reference,
        // so callers must create a type once and share it.
        return new RecipeType<T>() {
            @Override
            public String toString() {
                return toString;
            }
        };
    }

    /** The width of the crafting grid. */
    public static int getMaxWidth() {
        return MAX_WIDTH;
    }

    /** The height of the crafting grid. */
    public static int getMaxHeight() {
        return MAX_HEIGHT;
    }

    /** True when the ingredient does not require testing beyond the item itself. */
    public static boolean isSimple(Ingredient ingredient) {
        return !ingredient.requiresTesting();
    }

    /**
     * Finds a perfect matching between positions of {@code inputs} and positions of
     * {@code tests} (one element of {@code inputs} per test) and returns, for every input,
     * the index of the test matched to it; or {@code null} when no perfect matching exists.
     *
     * <p>Kuhn's algorithm.
     */
    @Nullable
    public static <T> int[] findMatches(List<T> inputs, List<? extends Predicate<T>> tests) {
        // An input that passes several tests can claim only one of them, so a greedy first-fit
        // pass could fail where a matching exists; this search backtracks.
        int n = inputs.size();
        // Unequal sizes can never pair every input with a distinct test, so this returns null
        // without searching.
        if (n != tests.size()) {
            return null;
        }
        // testOwner[test] = input matched to that test, or -1.
        int[] testOwner = new int[n];
        Arrays.fill(testOwner, -1);
        for (int input = 0; input < n; input++) {
            // Each input gets a fresh seen array; reusing one across inputs would hide tests that
            // a later input could still reach.
            if (!augment(input, inputs, tests, testOwner, new boolean[n])) {
                return null;
            }
        }
        // Once every input is placed all n tests are owned, so no testOwner entry is still -1 when
        // it is used as an index here.
        int[] result = new int[n];
        for (int test = 0; test < n; test++) {
            // Inverts the test-to-input map; for example testOwner = [1, 0] gives result = [1, 0],
            // so input 0 is held by test 1.
            result[testOwner[test]] = test;
        }
        return result;
    }

    /**
     * Tries to place input, displacing a test's current owner onto another free test when needed;
     * true when the chain ends at an unowned test.
     */
    private static <T> boolean augment(int input, List<T> inputs, List<? extends Predicate<T>> tests, int[] testOwner,
                                       boolean[] seen) {
        for (int test = 0; test < tests.size(); test++) {
            if (!seen[test] && tests.get(test).test(inputs.get(input))) {
                // Marked before recursing so a displaced owner cannot loop back to the same test
                // within this search.
                seen[test] = true;
                if (testOwner[test] < 0 || augment(testOwner[test], inputs, tests, testOwner, seen)) {
                    // Written only after the previous owner has been rehomed, so ownership stays
                    // one-to-one along the chain.
                    testOwner[test] = input;
                    return true;
                }
            }
        }
        return false;
    }

    /** Every recipe of {@code type} on the server, as (key, recipe) holders. */
    @SuppressWarnings("unchecked")
    public static <T extends Recipe<?>> List<RecipeHolder<T>> allOfType(RecipeManager manager, RecipeType<T> type) {
        // The type is matched by reference, fitting the instance identity of simpleRecipeType; the
        // cast is unchecked but holds because the type matched.
        return manager.getRecipes().stream()
                .filter(holder -> holder.value().getType() == type)
                .<RecipeHolder<T>>map(holder -> (RecipeHolder<T>) holder)
                .toList();
    }

    /**
     * Every recipe of {@code type} on the given side: from the server's
     * {@code RecipeAccess}, or from the synchronized set on the client.
     */
    public static <T extends Recipe<?>> List<RecipeHolder<T>> allOfType(Level level, RecipeType<T> type) {
        if (level instanceof ServerLevel serverLevel) {
            return allOfType(serverLevel.recipeAccess(), type);
        }
        // Copied into a new ArrayList so callers get a list of their own, apart from the
        // synchronized set.
        return new ArrayList<>(((FabricRecipeAccess) level.recipeAccess())
                .getSynchronizedRecipes().getAllOfType(type));
    }

    /** The recipe with this id, or null when absent or of a different type. */
    @Nullable
    @SuppressWarnings("unchecked")
    public static <T extends Recipe<?>> RecipeHolder<T> byId(Level level, RecipeType<T> type, Identifier id) {
        ResourceKey<Recipe<?>> key = ResourceKey.create(Registries.RECIPE, id);
        RecipeHolder<?> holder = level instanceof ServerLevel serverLevel
                ? serverLevel.recipeAccess().byKey(key).orElse(null)
                : ((FabricRecipeAccess) level.recipeAccess()).getSynchronizedRecipes().get(key);
        // A recipe found under the id but of another type is reported the same as a missing one.
        return holder != null && holder.value().getType() == type ? (RecipeHolder<T>) holder : null;
    }

    /** Whether this stack leaves a crafting remainder. */
    public static boolean hasCraftingRemainingItem(ItemStack stack) {
        return !getCraftingRemainingItem(stack).isEmpty();
    }

    /** The crafting remainder of this stack as a new stack, or empty. */
    public static ItemStack getCraftingRemainingItem(ItemStack stack) {
        ItemStackTemplate remainder = stack.getCraftingRemainder();
        // A fresh stack is made each call, so callers may change it freely.
        return remainder != null ? remainder.create() : ItemStack.EMPTY;
    }
}
