// Stand-in for Minecraft's block behaviour base (net.minecraft.world.level.block.state.BlockBehaviour).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    /**
     * Ignores the properties, while Minecraft's block keeps them and takes its drops and
     * description id from them.
     */
    protected BlockBehaviour(Properties properties) {
    }

    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    public static class Properties {
        private ResourceKey<Block> id;

        public static Properties of() {
            return new Properties();
        }

        public Properties setId(ResourceKey<Block> id) {
            this.id = id;
            return this;
        }

        public ResourceKey<LootTable> effectiveDrops() {
            Identifier i = requireId();
            return ResourceKey.create(Registries.LOOT_TABLE, Identifier.fromNamespaceAndPath(i.getNamespace(), "blocks/" + i.getPath()));
        }

        public String effectiveDescriptionId() {
            Identifier i = requireId();
            return "block." + i.getNamespace() + "." + i.getPath();
        }

        private Identifier requireId() {
            if (id == null) {
                throw new IllegalStateException("Block id not set");
            }
            return id.identifier();
        }
    }
}
