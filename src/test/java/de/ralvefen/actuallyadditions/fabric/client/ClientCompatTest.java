package de.ralvefen.actuallyadditions.fabric.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;

import de.ralvefen.actuallyadditions.fabric.client.settings.KeyConflictContext;

import java.util.List;

import net.fabricmc.loader.impl.Launcher;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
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
        assertEquals(10 + 12, ClientCompat.drawString(graphics, font, "Hi", 10.5f, 4.25f, 0xFF00FF00, true));
        assertEquals(0, ClientCompat.drawString(graphics, font, null, 10.5f, 4.25f, 0xFF00FF00, true));
        ClientCompat.drawString(graphics, font, "Yo", 1.5f, 2f, 0xFFFFFFFF, false);
        assertEquals(List.of(new GuiGraphicsExtractor.Text("Hi", 10.5f, 4.25f, 0xFF00FF00, true),
                new GuiGraphicsExtractor.Text("Yo", 1.5f, 2f, 0xFFFFFFFF, false)), graphics.drawn);
    }

    @Test
    void ellipsizeKeepsCutsWithDotsOrCutsPlainly() {
        FormattedText hello = FormattedText.of("Hello");
        assertSame(hello, ClientCompat.ellipsize(font, hello, 30));
        assertEquals("Hel...", ClientCompat.ellipsize(font, FormattedText.of("Hello world"), 40).getString());
        assertEquals("He", ClientCompat.ellipsize(font, FormattedText.of("Hello world"), 12).getString());
    }

    @Test
    void textColorGivesFullAlphaOnlyWhenTopAlphaBitsAreClear() {
        assertEquals(0xFF123456, ClientCompat.textColor(0x00123456));
        assertEquals(0xFF123456, ClientCompat.textColor(0x03123456));
        assertEquals(0x04123456, ClientCompat.textColor(0x04123456));
        assertEquals(0x80123456, ClientCompat.textColor(0x80123456));
    }

    @Test
    void isActiveAndMatchesNeverMatchesTheUnknownKey() {
        InputConstants.Key b = new InputConstants.Key(66);
        KeyMapping bound = new KeyMapping("key.test", KeyConflictContext.IN_GAME, b, "test");
        KeyMapping unbound = new KeyMapping("key.none", KeyConflictContext.IN_GAME, InputConstants.UNKNOWN, "test");
        assertTrue(ClientCompat.isActiveAndMatches(bound, b));
        assertFalse(ClientCompat.isActiveAndMatches(bound, new InputConstants.Key(67)));
        assertFalse(ClientCompat.isActiveAndMatches(unbound, InputConstants.UNKNOWN));
    }
}
