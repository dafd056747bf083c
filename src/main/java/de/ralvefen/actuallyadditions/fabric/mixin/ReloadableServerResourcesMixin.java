/*
 * After vanilla builds its reload listener list, posts an AddReloadListenerEvent for these
 * resources. Any listeners that handlers registered are appended after the vanilla ones.
 */
package de.ralvefen.actuallyadditions.fabric.mixin;

import de.ralvefen.actuallyadditions.fabric.NeoForge;
import de.ralvefen.actuallyadditions.fabric.event.AddReloadListenerEvent;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.ReloadableServerResources;
import net.minecraft.server.packs.resources.PreparableReloadListener;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ReloadableServerResources.class)
public abstract class ReloadableServerResourcesMixin {
    @Inject(method = "listeners", at = @At("RETURN"), cancellable = true)
    private void actuallyadditions$addReloadListeners(CallbackInfoReturnable<List<PreparableReloadListener>> cir) {
        @SuppressWarnings("deprecation")
        var event = NeoForge.EVENT_BUS.post(new AddReloadListenerEvent((ReloadableServerResources) (Object) this));
        // With no added listeners, the vanilla list is returned as is and no copy is made.
        if (!event.getListeners().isEmpty()) {
            // copy, since the returned list may not be mutable
            var listeners = new ArrayList<PreparableReloadListener>(cir.getReturnValue());
            listeners.addAll(event.getListeners());
            // Replacing the return value is why the injection is declared cancellable.
            cir.setReturnValue(listeners);
        }
    }
}
