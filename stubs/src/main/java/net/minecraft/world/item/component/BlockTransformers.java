// Stand-in for Minecraft's vanilla tool block transformers (net.minecraft.world.item.component.BlockTransformers).
package net.minecraft.world.item.component;

import net.minecraft.core.component.BlockTransformer;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class BlockTransformers {
    public static final ResourceKey<BlockTransformer> HOE = ResourceKey.create(
            ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("block_transformer")), Identifier.withDefaultNamespace("hoe"));

    private BlockTransformers() {
    }
}
