package de.ralvefen.actuallyadditions.fabric.common;

import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;

import org.jspecify.annotations.Nullable;

/**
 * A recipe output held as an {@link ItemStackTemplate} whose stack is created lazily,
 * once per holder, and then reused. Callers must treat the returned stack as read-only.
 */
public final class RecipeResult {
    /** Serializes as a bare {@link ItemStackTemplate}. */
    public static final Codec<RecipeResult> CODEC = ItemStackTemplate.CODEC
            .xmap(RecipeResult::new, RecipeResult::template);

    /** The empty, template-less result. */
    public static final RecipeResult EMPTY = new RecipeResult(null);

    /** Null when this result is empty. */
    @Nullable
    private final ItemStackTemplate template;
    /**
     * Memoized stack; set at most once, either by of or on the first get.
     */
    @Nullable
    private ItemStack stack;

    private RecipeResult(@Nullable ItemStackTemplate template) {
        this.template = template;
    }

    /** Wraps a live stack, keeping it as the memoized result. */
    public static RecipeResult of(ItemStack stack) {
        // An empty stack keeps no template, so template() throws for it even though get() returns
        // the stack given here.
        RecipeResult result = new RecipeResult(stack.isEmpty() ? null : ItemStackTemplate.fromNonEmptyStack(stack));
        result.stack = stack;
        return result;
    }

    public static RecipeResult ofOptional(Optional<ItemStackTemplate> template) {
        // An absent template maps to the shared EMPTY, whose memoized stack is ItemStack.EMPTY.
        return template.map(RecipeResult::new).orElse(EMPTY);
    }

    /** The result as a stack — created on first use, then the same instance. */
    public ItemStack get() {
        // Not synchronized; concurrent first calls could each create a stack, and the last one
        // written is kept.
        if (stack == null) {
            stack = template == null ? ItemStack.EMPTY : template.create();
        }
        return stack;
    }

    /** The backing template; throws for an empty result. */
    public ItemStackTemplate template() {
        if (template == null) {
            throw new IllegalStateException("empty recipe result has no template");
        }
        return template;
    }

    public Optional<ItemStackTemplate> optionalTemplate() {
        return Optional.ofNullable(template);
    }
}
