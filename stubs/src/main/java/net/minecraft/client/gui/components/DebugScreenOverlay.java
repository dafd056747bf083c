// Stand-in for Minecraft's debug overlay (net.minecraft.client.gui.components.DebugScreenOverlay).
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public class DebugScreenOverlay {
    // Draws the overlay's text; the plain stand-in has no game state to list.
    public void extractRenderState(GuiGraphicsExtractor graphics) {
    }
}
