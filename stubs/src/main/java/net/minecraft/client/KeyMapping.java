// Stand-in for Minecraft's key binding (net.minecraft.client.KeyMapping).
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import de.ralvefen.actuallyadditions.fabric.client.settings.KeyConflictContext;

public class KeyMapping {
    public final String name;
    public final KeyConflictContext conflictContext;
    public final InputConstants.Key key;
    public final String category;

    public KeyMapping(String name, KeyConflictContext conflictContext, InputConstants.Key key, String category) {
        this.name = name;
        this.conflictContext = conflictContext;
        this.key = key;
        this.category = category;
    }
}
