/*
 * Lets CustomParticleGroups supply the particle group for a render type before ParticleEngine
 * builds its own; when the factory returns null, the vanilla creation runs as usual.
 */
package de.ralvefen.actuallyadditions.fabric.mixin.client;

import de.ralvefen.actuallyadditions.fabric.client.CustomParticleGroups;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.ParticleGroup;
import net.minecraft.client.particle.ParticleRenderType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes the particle group of a render type from a registered custom factory, when there is one.
 */
@Mixin(ParticleEngine.class)
public abstract class ParticleEngineMixin {

    /**
     * Setting a return value on this cancellable head injection ends the method with that value;
     * when nothing is set, the original body runs.
     */
    @Inject(method = "createParticleGroup", at = @At("HEAD"), cancellable = true)
    private void actuallyadditions$customGroup(ParticleRenderType type, CallbackInfoReturnable<ParticleGroup<?>> cir) {
        // The engine itself is passed in, so the custom group can be tied to the engine that asked
        // for it.
        ParticleGroup<?> group = CustomParticleGroups.create(type, (ParticleEngine) (Object) this);
        if (group != null) {
            cir.setReturnValue(group);
        }
    }
}
