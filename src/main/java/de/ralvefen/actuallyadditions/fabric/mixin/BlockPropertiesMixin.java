/*
 * Both effectiveDrops and effectiveDescriptionId get a head hook and a return hook. The head hook
 * fills a missing id from the key of the block being registered. The return hook clears that id
 * again, so the computed values see a key while the properties end as they started.
 */
package de.ralvefen.actuallyadditions.fabric.mixin;

import de.ralvefen.actuallyadditions.fabric.registries.RegistrationContext;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Temporarily supplies the registry key currently being registered when a block's
 * properties have no id yet, so the effective drops and description id can be computed.
 */
@Mixin(BlockBehaviour.Properties.class)
public abstract class BlockPropertiesMixin {
    @Shadow
    private @Nullable ResourceKey<Block> id;

    /**
     * True only while this mixin put the id in place, which tells the return hook which ids it may
     * clear.
     */
    @Unique
    private boolean actuallyadditions$suppliedId;

    @Inject(method = {"effectiveDrops", "effectiveDescriptionId"}, at = @At("HEAD"))
    private void actuallyadditions$supplyRegistryKey(CallbackInfoReturnable<?> cir) {
        // An id the properties already carry is left as is and is never cleared.
        if (this.id == null) {
            this.id = RegistrationContext.currentKey(Registries.BLOCK);
            // Stays false when no block is being registered, since the key is then null.
            this.actuallyadditions$suppliedId = this.id != null;
        }
    }

    @Inject(method = {"effectiveDrops", "effectiveDescriptionId"}, at = @At("RETURN"))
    private void actuallyadditions$takeRegistryKeyBack(CallbackInfoReturnable<?> cir) {
        if (this.actuallyadditions$suppliedId) {
            this.id = null;
            this.actuallyadditions$suppliedId = false;
        }
    }
}
