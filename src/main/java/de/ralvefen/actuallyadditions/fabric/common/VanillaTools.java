package de.ralvefen.actuallyadditions.fabric.common;

import de.ralvefen.actuallyadditions.fabric.NeoForge;
import de.ralvefen.actuallyadditions.fabric.event.level.BlockEvent;

import net.minecraft.core.Holder;
import net.minecraft.core.component.BlockTransformer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.component.BlockTransformers;
import net.minecraft.world.item.context.UseOnContext;

/** Applies vanilla tool block transformers on behalf of other items. */
public final class VanillaTools {

    private VanillaTools() {
    }

    /**
     * Applies a vanilla tool's block transformer at {@code context}. Hoe transformers are
     * skipped when the tilling event is cancelled.
     *
     * @return {@link InteractionResult#PASS} when the tool has no transformer or tilling was cancelled
     */
    public static InteractionResult useOnAs(Item vanillaTool, UseOnContext context) {
        Holder<BlockTransformer> transformer = vanillaTool.components().get(DataComponents.BLOCK_TRANSFORMER);
        // PASS lets the caller fall through to other behaviour when nothing was transformed.
        if (transformer == null || isTillCancelled(transformer, context)) {
            return InteractionResult.PASS;
        }
        return transformer.value().transformBlock(context);
    }

    /**
     * Whether a hoe transformer's tilling was cancelled by a posted
     * {@code BlockToolModificationEvent}; other transformers are never cancelled.
     */
    public static boolean isTillCancelled(Holder<BlockTransformer> transformer, UseOnContext context) {
        // Only the hoe transformer posts an event; other tools are never cancelled.
        if (!transformer.is(BlockTransformers.HOE)) {
            return false;
        }
        // The event gets the clicked block's state as it was before any transform.
        return NeoForge.EVENT_BUS.post(new BlockEvent.BlockToolModificationEvent(
                context.getLevel().getBlockState(context.getClickedPos()),
                context, ItemAbilities.HOE_TILL, false)).isCanceled();
    }
}
