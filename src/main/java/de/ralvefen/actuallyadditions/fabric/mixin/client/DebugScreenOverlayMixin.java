/*
 * Posts a CustomizeGuiOverlayEvent.DebugText on the game event bus each time the debug overlay
 * extracts its render state, handing listeners the same graphics extractor so they can add their
 * own text.
 */
package de.ralvefen.actuallyadditions.fabric.mixin.client;

import de.ralvefen.actuallyadditions.fabric.NeoForge;
import de.ralvefen.actuallyadditions.fabric.client.event.CustomizeGuiOverlayEvent;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.DebugScreenOverlay;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Posts {@link CustomizeGuiOverlayEvent.DebugText} when the debug overlay draws its text.
 */
@Mixin(DebugScreenOverlay.class)
public abstract class DebugScreenOverlayMixin {

    /**
     * TAIL posts the event after the overlay's own extraction has finished, once per call of that
     * method.
     */
    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void actuallyadditions$debugText(GuiGraphicsExtractor graphics, CallbackInfo ci) {
        NeoForge.EVENT_BUS.post(new CustomizeGuiOverlayEvent.DebugText(graphics));
    }
}
