/*
 * Gives right-click events the acting player and hand, and makes each subtype cancellable.
 * RightClickBlock also keeps where the block was hit. It holds two mutable TriState answers, one
 * for using the block and one for using the item, which listeners set and read through its
 * accessors.
 */
package de.ralvefen.actuallyadditions.fabric.event.entity.player;

import de.ralvefen.actuallyadditions.fabric.common.util.TriState;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Posted on the game bus when a player right-clicks with a hand.
 */
public abstract class PlayerInteractEvent extends PlayerEvent {

    private final InteractionHand hand;

    protected PlayerInteractEvent(Player player, InteractionHand hand) {
        super(player);
        this.hand = hand;
    }

    public InteractionHand getHand() {
        return this.hand;
    }

    /**
     * Declared once here, so both subtypes accept setCanceled without overriding it.
     */
    @Override
    public boolean isCancelable() {
        return true;
    }

    /** A right-click on a block; listeners decide whether the block and the item may be used. */
    public static class RightClickBlock extends PlayerInteractEvent {

        private final BlockPos pos;
        /**
         * The full hit result, which holds more than pos alone, such as the face that was clicked.
         */
        private final BlockHitResult hitVec;
        /**
         * Both answers start at DEFAULT until a listener decides. Each setter call overwrites the
         * value, so the last listener to set one wins.
         */
        private TriState useBlock = TriState.DEFAULT;
        private TriState useItem = TriState.DEFAULT;

        public RightClickBlock(Player player, InteractionHand hand, BlockPos pos, BlockHitResult hitVec) {
            super(player, hand);
            this.pos = pos;
            this.hitVec = hitVec;
        }

        public BlockPos getPos() {
            return this.pos;
        }

        public BlockHitResult getHitVec() {
            return this.hitVec;
        }

        public TriState getUseBlock() {
            return this.useBlock;
        }

        public void setUseBlock(TriState useBlock) {
            this.useBlock = useBlock;
        }

        public TriState getUseItem() {
            return this.useItem;
        }

        public void setUseItem(TriState useItem) {
            this.useItem = useItem;
        }
    }

    /** A right-click with an item in the air. */
    public static class RightClickItem extends PlayerInteractEvent {
        public RightClickItem(Player player, InteractionHand hand) {
            super(player, hand);
        }
    }
}
