// Stand-in for Minecraft's potion contents component (net.minecraft.world.item.alchemy.PotionContents).
package net.minecraft.world.item.alchemy;

import java.util.Optional;

import net.minecraft.core.Holder;

public record PotionContents(Optional<Holder<Potion>> potion) {
    public static final PotionContents EMPTY = new PotionContents(Optional.empty());
}
