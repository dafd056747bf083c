// Stand-in for Minecraft's font (net.minecraft.client.gui.Font).
package net.minecraft.client.gui;

import net.minecraft.network.chat.FormattedText;

public class Font {
    public static final int CHAR_WIDTH = 6;

    public int width(String text) {
        // Every character counts as CHAR_WIDTH wide; the game measures each glyph's own width.
        return text.length() * CHAR_WIDTH;
    }

    public int width(FormattedText text) {
        return width(text.getString());
    }

    public FormattedText substrByWidth(FormattedText text, int maxWidth) {
        String s = text.getString();
        return FormattedText.of(s.substring(0, Math.min(s.length(), Math.max(0, maxWidth) / CHAR_WIDTH)));
    }
}
