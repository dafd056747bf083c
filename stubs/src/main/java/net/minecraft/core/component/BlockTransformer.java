// Stand-in for Minecraft's tool block transform (net.minecraft.core.component.BlockTransformer).
package net.minecraft.core.component;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;

public interface BlockTransformer {
    InteractionResult transformBlock(UseOnContext context);
}
