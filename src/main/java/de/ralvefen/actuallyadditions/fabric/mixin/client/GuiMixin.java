/*
 * At the end of Hud.extractCameraOverlays, posts a RenderGuiLayerEvent.Post for the
 * CAMERA_OVERLAYS layer on the NeoForge event bus. The event carries the same graphics extractor
 * and delta tracker that the vanilla method used.
 */
package de.ralvefen.actuallyadditions.fabric.mixin.client;

import de.ralvefen.actuallyadditions.fabric.NeoForge;
import de.ralvefen.actuallyadditions.fabric.client.event.RenderGuiLayerEvent;
import de.ralvefen.actuallyadditions.fabric.client.gui.VanillaGuiLayers;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * @see RenderGuiLayerEvent
 */
@Mixin(Hud.class)
public abstract class GuiMixin {
    /**
     * At TAIL the event is posted after the vanilla method body, so whatever listeners extract
     * comes after the camera overlays.
     */
    @Inject(method = "extractCameraOverlays", at = @At("TAIL"))
    private void actuallyadditions$afterCameraOverlays(GuiGraphicsExtractor guiGraphics, DeltaTracker deltaTracker, CallbackInfo ci) {
        NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Post(guiGraphics, deltaTracker, VanillaGuiLayers.CAMERA_OVERLAYS));
    }
}
