package de.ralvefen.actuallyadditions.fabric.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.FormattedText;

import org.jspecify.annotations.Nullable;

/**
 * Vanilla-equivalent replacements for the NeoForge client helpers, adapted to GuiGraphicsExtractor.
 */
@Environment(EnvType.CLIENT)
public final class ClientCompat {
    private ClientCompat() {}

    /** {@code GuiGraphics.drawString} overload that honours the drop-shadow flag; returns end x. */
    public static int drawString(GuiGraphicsExtractor graphics, Font font, @Nullable String text,
                                 float x, float y, int color, boolean dropShadow) {
        if (text == null) {
            return 0;
        }
        // The translate lets x and y be fractional while the text itself is drawn at the origin.
        graphics.pose().pushMatrix();
        graphics.pose().translate(x, y);
        graphics.text(font, text, 0, 0, color, dropShadow);
        graphics.pose().popMatrix();
        // The end x drops the fractional part of x. A null text returns 0, not x.
        return (int) x + font.width(text);
    }

    private static final FormattedText ELLIPSIS = FormattedText.of("...");

    /** {@code StringUtil.ellipsize}: shortens text past a pixel width with "...". */
    public static FormattedText ellipsize(Font font, FormattedText text, int maxWidth) {
        int textWidth = font.width(text);
        int ellipsisWidth = font.width(ELLIPSIS);
        if (textWidth <= maxWidth) {
            return text;
        }
        // When even "..." does not fit, the text is cut plainly to maxWidth with no ellipsis.
        if (ellipsisWidth >= maxWidth) {
            return font.substrByWidth(text, maxWidth);
        }
        return FormattedText.composite(font.substrByWidth(text, maxWidth - ellipsisWidth), ELLIPSIS);
    }

    /** Gives full alpha to a color whose alpha is (nearly) zero. */
    public static int textColor(int color) {
        // The mask checks only the top six alpha bits, so alpha values 0 to 3 also count as
        // transparent and are forced to 0xFF.
        return (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
    }

    /** {@code KeyMapping.isActiveAndMatches}: active (non-unknown) and matches the given key. */
    public static boolean isActiveAndMatches(KeyMapping mapping, InputConstants.Key key) {
        // UNKNOWN never matches, even when the mapping is itself unbound.
        return key != InputConstants.UNKNOWN && key.equals(mapping.key);
    }
}
