/*
 * Checks the three key conflict contexts: when each one counts as active, depending on whether a
 * screen is open, and which pairs conflict.
 */
package de.ralvefen.actuallyadditions.fabric.client.settings;

import static de.ralvefen.actuallyadditions.fabric.client.settings.KeyConflictContext.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.fabricmc.loader.impl.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class KeyConflictContextTest {
    @BeforeAll
    static void start() throws Exception {
        Launcher.initialize(true);
    }

    @Test
    void inGameKeysWithoutScreenGuiKeysWithOne() {
        // With no screen set, universal and in-game keys are active and GUI keys are not.
        assertEquals(List.of(true, true, false), List.of(UNIVERSAL.isActive(), IN_GAME.isActive(), GUI.isActive()));
        // The screen stays set after this test; only IN_GAME and GUI swap.
        Minecraft.getInstance().gui.setScreen(new Screen());
        assertEquals(List.of(true, false, true), List.of(UNIVERSAL.isActive(), IN_GAME.isActive(), GUI.isActive()));
    }

    @Test
    void universalConflictsWithAllInGameAndGuiNotWithEachOther() {
        for (KeyConflictContext context : KeyConflictContext.values()) {
            // Checked both ways for each context, including each context against itself.
            assertTrue(UNIVERSAL.conflicts(context) && context.conflicts(UNIVERSAL) && context.conflicts(context));
        }
        // The one pair that does not conflict, in either order.
        assertFalse(IN_GAME.conflicts(GUI));
        assertFalse(GUI.conflicts(IN_GAME));
    }
}
