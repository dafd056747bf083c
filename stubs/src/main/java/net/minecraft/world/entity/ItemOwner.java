// Stand-in for Minecraft's holder of a rendered item (net.minecraft.world.entity.ItemOwner).
package net.minecraft.world.entity;

import org.jspecify.annotations.Nullable;

public interface ItemOwner {
    default @Nullable LivingEntity asLivingEntity() {
        return null;
    }
}
