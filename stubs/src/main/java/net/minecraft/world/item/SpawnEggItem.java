// Stand-in for Minecraft's spawn egg item (net.minecraft.world.item.SpawnEggItem).
package net.minecraft.world.item;

import net.minecraft.world.entity.EntityType;

import org.jspecify.annotations.Nullable;

public class SpawnEggItem extends Item {
    private final EntityType<?> type;

    public SpawnEggItem(EntityType<?> type, Properties properties) {
        super(properties);
        this.type = type;
    }

    public static @Nullable EntityType<?> getType(ItemStack stack) {
        return stack.getItem() instanceof SpawnEggItem egg ? egg.type : null;
    }
}
