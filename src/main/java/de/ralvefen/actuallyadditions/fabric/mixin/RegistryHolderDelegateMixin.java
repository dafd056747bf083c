/*
 * Replaces the holder argument at the start of safeCastToReference, so the cast sees the wrapped
 * delegate rather than the deferred wrapper.
 */
package de.ralvefen.actuallyadditions.fabric.mixin;

import de.ralvefen.actuallyadditions.fabric.registries.DeferredHolder;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Unwraps a {@link DeferredHolder} to its delegate before the registry casts it to a reference holder.
 */
@Mixin(Registry.class)
public interface RegistryHolderDelegateMixin<T> {

    @ModifyVariable(
            method = "safeCastToReference(Lnet/minecraft/core/Holder;)Lcom/mojang/serialization/DataResult;",
            at = @At("HEAD"),
            argsOnly = true
    )
    private Holder<T> actuallyadditions$unwrapDeferredHolder(Holder<T> holder) {
        // Holders of any other type pass through unchanged. The unchecked cast assumes the
        // delegate has the registry's element type.
        return holder instanceof DeferredHolder<?, ?> deferred ? (Holder<T>) deferred.getDelegate() : holder;
    }
}
