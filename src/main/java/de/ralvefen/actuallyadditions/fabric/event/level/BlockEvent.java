/*
 * Gives block events the level, position and state they concern, set once in the constructor, and
 * makes every subtype cancellable. BreakEvent adds the player. BlockToolModificationEvent takes
 * its level and position from the tool's use context and its state from the caller as the block
 * before the change. It also keeps the ability used and a simulate flag.
 */
package de.ralvefen.actuallyadditions.fabric.event.level;

import de.ralvefen.actuallyadditions.fabric.common.ItemAbility;
import de.ralvefen.actuallyadditions.fabric.eventbus.Event;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Events about one block in a level.
 */
public abstract class BlockEvent extends Event {

    private final LevelAccessor level;
    private final BlockPos pos;
    private final BlockState state;

    protected BlockEvent(LevelAccessor level, BlockPos pos, BlockState state) {
        this.level = level;
        this.pos = pos;
        this.state = state;
    }

    public LevelAccessor getLevel() {
        return this.level;
    }

    public BlockPos getPos() {
        return this.pos;
    }

    public BlockState getState() {
        return this.state;
    }

    /**
     * Declared once here, so both subtypes accept setCanceled without overriding it.
     */
    @Override
    public boolean isCancelable() {
        return true;
    }

    /** Posted before a player breaks a block; cancelling it keeps the block. */
    public static class BreakEvent extends BlockEvent {

        private final Player player;

        public BreakEvent(LevelAccessor level, BlockPos pos, BlockState state, Player player) {
            super(level, pos, state);
            this.player = player;
        }

        public Player getPlayer() {
            return this.player;
        }
    }

    /** Posted before a tool transforms a block, for example a hoe tilling; cancelling it stops the change. */
    public static class BlockToolModificationEvent extends BlockEvent {

        private final UseOnContext context;
        private final ItemAbility itemAbility;
        /**
         * True when the event is posted for a simulated use rather than a real one.
         */
        private final boolean simulate;

        public BlockToolModificationEvent(BlockState originalState, UseOnContext context, ItemAbility itemAbility, boolean simulate) {
            // Because level and position come from the context, they always match the clicked
            // block; only the state is passed in separately.
            super(context.getLevel(), context.getClickedPos(), originalState);
            this.context = context;
            this.itemAbility = itemAbility;
            this.simulate = simulate;
        }

        public UseOnContext getContext() {
            return this.context;
        }

        public ItemAbility getItemAbility() {
            return this.itemAbility;
        }

        public boolean isSimulated() {
            return this.simulate;
        }
    }
}
