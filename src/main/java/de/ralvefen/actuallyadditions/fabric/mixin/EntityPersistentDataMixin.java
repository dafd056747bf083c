/*
 * The tag is created on first request. A copy of it is written into the entity's saved data after
 * saveWithoutId finishes. It is replaced by the stored tag after load finishes, and both hooks run
 * at the return of their vanilla methods.
 */
package de.ralvefen.actuallyadditions.fabric.mixin;

import de.ralvefen.actuallyadditions.fabric.common.VanillaHooks;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Gives every entity a lazily-created persistent data tag that is saved and loaded
 * under the {@code NeoForgeData} key.
 */
@Mixin(Entity.class)
public abstract class EntityPersistentDataMixin implements VanillaHooks.PersistentDataHolder {
    @Unique
    private CompoundTag actuallyadditions$persistentData;

    @Override
    public CompoundTag actuallyadditions$getPersistentData() {
        // The tag is created on demand, so entities that never ask for it hold none.
        if (this.actuallyadditions$persistentData == null) {
            this.actuallyadditions$persistentData = new CompoundTag();
        }
        return this.actuallyadditions$persistentData;
    }

    @Inject(method = "saveWithoutId", at = @At("RETURN"))
    private void actuallyadditions$savePersistentData(ValueOutput output, CallbackInfo ci) {
        // Skipped while the tag was never requested, so such entities save no extra key. A copy is
        // stored so that the written tag is separate from the live one.
        if (this.actuallyadditions$persistentData != null) {
            output.store("NeoForgeData", CompoundTag.CODEC, this.actuallyadditions$persistentData.copy());
        }
    }

    @Inject(method = "load", at = @At("RETURN"))
    private void actuallyadditions$loadPersistentData(ValueInput input, CallbackInfo ci) {
        // When the saved data has no such key, the current tag is kept as it was, even if it is
        // null.
        input.read("NeoForgeData", CompoundTag.CODEC).ifPresent(tag -> this.actuallyadditions$persistentData = tag);
    }
}
