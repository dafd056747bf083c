// Stand-in for Minecraft's in-game HUD (net.minecraft.client.gui.Hud).
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.screens.Screen;

public class Hud {
    private Screen screen;

    public Screen screen() {
        return screen;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
    }

    public void extractCameraOverlays(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
    }
}
