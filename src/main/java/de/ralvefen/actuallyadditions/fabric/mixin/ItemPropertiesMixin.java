/*
 * Lends the key under registration to itemIdOrThrow. The head hook fills a missing id and flags
 * it, and the return hook clears it when the flag is set, so properties with their own id are
 * untouched. It also reports whether the description id is still the shared default.
 */
package de.ralvefen.actuallyadditions.fabric.mixin;

import de.ralvefen.actuallyadditions.fabric.registries.AAItemProperties;
import de.ralvefen.actuallyadditions.fabric.registries.RegistrationContext;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.DependantName;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The item counterpart of {@link BlockPropertiesMixin}: temporarily supplies the
 * registry key currently being registered when the item properties have no id yet.
 */
@Mixin(Item.Properties.class)
public abstract class ItemPropertiesMixin implements AAItemProperties {
    @Shadow
    private @Nullable ResourceKey<Item> id;

    @Shadow
    private DependantName<Item, String> descriptionId;

    @Shadow
    @Final
    private static DependantName<Item, String> ITEM_DESCRIPTION_ID;

    @Unique
    private boolean actuallyadditions$suppliedId;

    @Inject(method = "itemIdOrThrow", at = @At("HEAD"))
    private void actuallyadditions$supplyRegistryKey(CallbackInfoReturnable<ResourceKey<Item>> cir) {
        // Only a missing id is filled. If no item is being registered either, the id stays null
        // and the flag stays false.
        if (this.id == null) {
            this.id = RegistrationContext.currentKey(Registries.ITEM);
            this.actuallyadditions$suppliedId = this.id != null;
        }
    }

    @Inject(method = "itemIdOrThrow", at = @At("RETURN"))
    private void actuallyadditions$takeRegistryKeyBack(CallbackInfoReturnable<ResourceKey<Item>> cir) {
        // Clearing keeps the borrowed key from being taken as the properties' own id on later
        // calls.
        if (this.actuallyadditions$suppliedId) {
            this.id = null;
            this.actuallyadditions$suppliedId = false;
        }
    }

    @Unique
    @Override
    public boolean actuallyadditions$hasDefaultDescription() {
        // Reference comparison against the shared default instance: true while descriptionId still
        // holds that instance.
        return this.descriptionId == ITEM_DESCRIPTION_ID;
    }
}
