/*
 * Translates Fabric server and player callbacks into the mod's event objects and posts them on
 * NeoForge.EVENT_BUS; register attaches them all. Lifecycle, join and block entity load/unload
 * hooks only forward. Block break and the two use callbacks read the posted event back:
 * cancellation becomes a refused break or FAIL. For block use, the event's useBlock and useItem
 * settings decide what runs here before Fabric continues: the block's own use logic, the item's
 * use on the block, or neither.
 */
package de.ralvefen.actuallyadditions.fabric;

import de.ralvefen.actuallyadditions.fabric.block.IBlockEntityLifecycle;
import de.ralvefen.actuallyadditions.fabric.event.entity.player.PlayerEvent;
import de.ralvefen.actuallyadditions.fabric.event.entity.player.PlayerInteractEvent;
import de.ralvefen.actuallyadditions.fabric.event.level.BlockEvent;
import de.ralvefen.actuallyadditions.fabric.event.server.ServerAboutToStartEvent;
import de.ralvefen.actuallyadditions.fabric.event.server.ServerStartedEvent;
import de.ralvefen.actuallyadditions.fabric.event.server.ServerStoppedEvent;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerBlockEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Bridges Fabric callbacks onto NeoForge-style event classes posted on the game bus.
 */
public final class FabricEvents {
    private FabricEvents() {
    }

    /** Register every bridged event source. */
    public static void register() {
        // SERVER_STARTING is posted as the about-to-start event; started and stopped map one to
        // one.
        ServerLifecycleEvents.SERVER_STARTING.register(server ->
                NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent(server)));
        ServerLifecycleEvents.SERVER_STARTED.register(server ->
                NeoForge.EVENT_BUS.post(new ServerStartedEvent(server)));
        ServerLifecycleEvents.SERVER_STOPPED.register(server ->
                NeoForge.EVENT_BUS.post(new ServerStoppedEvent(server)));

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(handler.getPlayer())));

        // Returning false from BEFORE aborts the break, so a canceled BreakEvent keeps the block
        // in place.
        PlayerBlockBreakEvents.BEFORE.register((level, player, pos, state, blockEntity) ->
                !NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player)).isCanceled());

        UseBlockCallback.EVENT.register(FabricEvents::onUseBlock);
        UseItemCallback.EVENT.register(FabricEvents::onUseItem);

        // Same lifecycle forwarding as the client side, on the server's block entity events.
        ServerBlockEntityEvents.BLOCK_ENTITY_LOAD.register((be, level) -> {
            if (be instanceof IBlockEntityLifecycle lifecycle) {
                lifecycle.onLoad();
            }
        });
        ServerBlockEntityEvents.BLOCK_ENTITY_UNLOAD.register((be, level) -> {
            if (be instanceof IBlockEntityLifecycle lifecycle) {
                lifecycle.onChunkUnloaded();
            }
        });
    }

    /**
     * Returns PASS to let Fabric and vanilla carry on, FAIL to stop the click, or the consuming
     * result of a block or item use performed here; spectators never post the event.
     */
    private static InteractionResult onUseBlock(Player player, Level level, InteractionHand hand, BlockHitResult hit) {
        if (player.isSpectator()) {
            return InteractionResult.PASS;
        }

        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(
                player, hand, hit.getBlockPos(), hit);
        NeoForge.EVENT_BUS.post(event);
        // Cancellation stops both block and item use, whatever the useBlock and useItem settings
        // say.
        if (event.isCanceled()) {
            return InteractionResult.FAIL;
        }

        // An explicit allow runs the block interaction here: first the held item against the block
        // state, then an empty-hand use.
        if (event.getUseBlock().isTrue()) {
            BlockState state = level.getBlockState(hit.getBlockPos());
            ItemStack stack = player.getItemInHand(hand);
            InteractionResult itemResult = state.useItemOn(stack, level, player, hand, hit);
            if (itemResult.consumesAction()) {
                return itemResult;
            }
            // The empty-hand fallback runs only for the main hand, so an off-hand click that
            // yields TRY_WITH_EMPTY_HAND skips straight to the item-use check.
            if (itemResult == InteractionResult.TRY_WITH_EMPTY_HAND && hand == InteractionHand.MAIN_HAND) {
                InteractionResult result = state.useWithoutItem(level, player, hit);
                if (result.consumesAction()) {
                    return result;
                }
            }
            // When neither step consumed the action, a denied item use ends with FAIL; otherwise
            // control falls through to PASS.
            if (event.getUseItem().isFalse()) {
                return InteractionResult.FAIL;
            }
        } else if (event.getUseBlock().isFalse()) {
            // Vanilla would go on to the block's use, which is denied, so the item's own use on the
            // block runs here unless item use is denied too, and processing stops after it.
            if (!event.getUseItem().isFalse()) {
                InteractionResult itemResult = player.getItemInHand(hand).useOn(new UseOnContext(player, hand, hit));
                if (itemResult.consumesAction()) {
                    return itemResult;
                }
            }
            return InteractionResult.FAIL;
        } else if (event.getUseItem().isFalse()) {
            // Block use left at its default while item use is denied also returns FAIL, which
            // stops the block's use as well.
            return InteractionResult.FAIL;
        }
        // Reached when nothing was denied or consumed here; PASS hands the click back to normal
        // processing.
        return InteractionResult.PASS;
    }

    /**
     * Only cancellation is read back from RightClickItem; nothing else on the event changes the
     * result.
     */
    private static InteractionResult onUseItem(Player player, Level level, InteractionHand hand) {
        if (player.isSpectator()) {
            return InteractionResult.PASS;
        }

        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(player, hand);
        NeoForge.EVENT_BUS.post(event);
        if (event.isCanceled()) {
            return InteractionResult.FAIL;
        }

        // Uncanceled item use always passes, leaving the item's normal use to run.
        return InteractionResult.PASS;
    }
}
