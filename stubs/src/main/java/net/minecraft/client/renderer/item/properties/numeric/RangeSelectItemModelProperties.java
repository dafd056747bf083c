// Stand-in for Minecraft's numeric item model property types (net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperties).
package net.minecraft.client.renderer.item.properties.numeric;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.mojang.serialization.MapCodec;

import net.minecraft.resources.Identifier;

public final class RangeSelectItemModelProperties {
    /**
     * Starts empty; Minecraft's bootstrap fills it with vanilla properties.
     */
    public static final BiMap<Identifier, MapCodec<? extends RangeSelectItemModelProperty>> ID_MAPPER = HashBiMap.create();

    private RangeSelectItemModelProperties() {
    }
}
