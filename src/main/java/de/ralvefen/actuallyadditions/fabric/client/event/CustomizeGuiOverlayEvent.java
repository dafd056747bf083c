/*
 * Wraps a graphics extractor that is supplied at construction, so that listeners can draw through
 * it. The abstract base holds the reference, and DebugText is the one concrete subtype that can be
 * created.
 */
package de.ralvefen.actuallyadditions.fabric.client.event;

import de.ralvefen.actuallyadditions.fabric.eventbus.Event;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.GuiGraphicsExtractor;

@Environment(EnvType.CLIENT)
public abstract class CustomizeGuiOverlayEvent extends Event {
    /**
     * Set once by the constructor, and getGuiGraphics returns this same instance.
     */
    private final GuiGraphicsExtractor guiGraphics;

    protected CustomizeGuiOverlayEvent(GuiGraphicsExtractor guiGraphics) {
        this.guiGraphics = guiGraphics;
    }

    public GuiGraphicsExtractor getGuiGraphics() {
        return guiGraphics;
    }

    public static class DebugText extends CustomizeGuiOverlayEvent {
        public DebugText(GuiGraphicsExtractor guiGraphics) {
            super(guiGraphics);
        }
    }
}
