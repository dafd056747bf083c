// Stand-in for Minecraft's GUI draw recorder (net.minecraft.client.gui.GuiGraphicsExtractor).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    public final List<Text> drawn = new ArrayList<>();

    public record Text(String text, float x, float y, int color, boolean dropShadow) {
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void text(Font font, String text, int x, int y, int color, boolean dropShadow) {
        Vector2f at = pose.transformPosition(new Vector2f(x, y));
        drawn.add(new Text(text, at.x, at.y, color, dropShadow));
    }
}
