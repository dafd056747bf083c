/*
 * Checks the ClientCompat helpers for string drawing, ellipsizing, text colour alpha and key
 * matching, using a Font whose expected widths work out to six pixels per character.
 */
package de.ralvefen.actuallyadditions.fabric.client;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;

import net.fabricmc.loader.impl.Launcher;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.*;
import net.minecraft.network.chat.FormattedText;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ClientCompatTest {
    private final Font font = new Font();

    @BeforeAll
    static void start() throws Exception {
        Launcher.initialize(true);
    }

    @Test
    void drawStringDrawsAtFractionalPositionAndReturnsEndX() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        // Drawing keeps x at 10.5, while the returned end x adds the 12-pixel width of "Hi" to 10,
        // not to 10.5.
        assertEquals(10 + 12, ClientCompat.drawString(graphics, font, "Hi", 10.5f, 4.25f, 0xFF00FF00, true));
        // Null text draws nothing and returns 0, so only the first call appears in the drawn list.
        assertEquals(0, ClientCompat.drawString(graphics, font, null, 10.5f, 4.25f, 0xFF00FF00, true));
        assertEquals(List.of(new GuiGraphicsExtractor.Text("Hi", 10.5f, 4.25f, 0xFF00FF00, true)), graphics.drawn);
    }

    @Test
    void ellipsizeKeepsCutsWithDotsOrCutsPlainly() {
        FormattedText hello = FormattedText.of("Hello world");
        // "Hello world" is 11 × 6 = 66 pixels, so it fits and the very same object is returned.
        assertSame(hello, ClientCompat.ellipsize(font, hello, 66));
        // At 40 the cut keeps 3 characters plus "..." for 36 pixels, since "Hell..." would need
        // 42.
        assertEquals("Hel...", ClientCompat.ellipsize(font, hello, 40).getString());
        // At 12 even "..." (18 pixels) does not fit, so the text is cut plainly to two characters.
        assertEquals("He", ClientCompat.ellipsize(font, hello, 12).getString());
    }

    @Test
    void textColorGivesFullAlphaOnlyWhenTopAlphaBitsAreClear() {
        // An alpha byte of 0x03 counts as unset and is replaced by 0xFF; at 0x04 the colour is
        // kept as given.
        assertEquals(0xFF123456, ClientCompat.textColor(0x03123456));
        assertEquals(0x04123456, ClientCompat.textColor(0x04123456));
    }

    @Test
    void isActiveAndMatchesNeverMatchesTheUnknownKey() {
        InputConstants.Key b = new InputConstants.Key(66);
        KeyMapping bound = new KeyMapping("key.test", b, "test");
        KeyMapping unbound = new KeyMapping("key.none", InputConstants.UNKNOWN, "test");
        assertTrue(ClientCompat.isActiveAndMatches(bound, b));
        // A mapping bound to UNKNOWN does not match, even against UNKNOWN itself.
        assertFalse(ClientCompat.isActiveAndMatches(unbound, InputConstants.UNKNOWN));
    }
}
