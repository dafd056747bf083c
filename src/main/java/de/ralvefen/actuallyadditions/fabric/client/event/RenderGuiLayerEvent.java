/*
 * Client event that carries the graphics extractor, the frame timing tracker and the layer
 * identifier for a GUI layer draw, all fixed at construction. Post is the one concrete subtype.
 * Listeners can compare getName with identifiers such as those in VanillaGuiLayers.
 */
package de.ralvefen.actuallyadditions.fabric.client.event;

import de.ralvefen.actuallyadditions.fabric.eventbus.Event;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

@Environment(EnvType.CLIENT)
public abstract class RenderGuiLayerEvent extends Event {
    private final GuiGraphicsExtractor guiGraphics;
    private final DeltaTracker deltaTracker;
    private final Identifier name;

    protected RenderGuiLayerEvent(GuiGraphicsExtractor guiGraphics, DeltaTracker deltaTracker, Identifier name) {
        this.guiGraphics = guiGraphics;
        this.deltaTracker = deltaTracker;
        this.name = name;
    }

    public GuiGraphicsExtractor getGuiGraphics() {
        return guiGraphics;
    }

    /**
     * Despite its name, this returns the whole DeltaTracker; callers read the partial tick from it
     * themselves.
     */
    public DeltaTracker getPartialTick() {
        return deltaTracker;
    }

    public Identifier getName() {
        return name;
    }

    public static class Post extends RenderGuiLayerEvent {
        public Post(GuiGraphicsExtractor guiGraphics, DeltaTracker deltaTracker, Identifier name) {
            super(guiGraphics, deltaTracker, name);
        }
    }
}
