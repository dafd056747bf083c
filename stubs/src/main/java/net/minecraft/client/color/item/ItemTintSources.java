// Stand-in for Minecraft's item tint source types (net.minecraft.client.color.item.ItemTintSources).
package net.minecraft.client.color.item;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.mojang.serialization.MapCodec;

import net.minecraft.resources.Identifier;

public final class ItemTintSources {
    /**
     * Starts empty; the game's mapper already holds the built-in tint source types.
     */
    public static final BiMap<Identifier, MapCodec<? extends ItemTintSource>> ID_MAPPER = HashBiMap.create();

    private ItemTintSources() {
    }
}
