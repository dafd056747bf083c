/*
 * Each constant reports whether it is active from whether a screen is open, and conflicts treats
 * UNIVERSAL as clashing with every context.
 */
package de.ralvefen.actuallyadditions.fabric.client.settings;

import net.minecraft.client.Minecraft;

public enum KeyConflictContext {
    UNIVERSAL {
        @Override
        public boolean isActive() {
            return true;
        }
    },
    IN_GAME {
        @Override
        public boolean isActive() {
            return Minecraft.getInstance().gui.screen() == null;
        }
    },
    GUI {
        @Override
        public boolean isActive() {
            return Minecraft.getInstance().gui.screen() != null;
        }
    };

    public abstract boolean isActive();

    public boolean conflicts(KeyConflictContext other) {
        // Example: IN_GAME against GUI gives false, while IN_GAME against UNIVERSAL or IN_GAME
        // gives true.
        return this == other || this == UNIVERSAL || other == UNIVERSAL;
    }
}
