// Stand-in for Minecraft's key binding (net.minecraft.client.KeyMapping).
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    public final String name;
    public final InputConstants.Key key;
    public final String category;

    public KeyMapping(String name, InputConstants.Key key, String category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }
}
