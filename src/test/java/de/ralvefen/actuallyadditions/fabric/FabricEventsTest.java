/*
 * Server-side tests that start a server through Launcher once, join a player named Alex and stop
 * the server again. They then check that Fabric lifecycle, block-break, use-block and use-item
 * callbacks reach the game bus as NeoForge-style events with the expected results. All listeners
 * are registered in start before the server runs. Two of them read static fields, onBlock and
 * itemOnBlock, which tests swap to steer behaviour, while UsableBlock records in uses which
 * interaction path ran. The stopped server and its player are kept, and later tests still call
 * into the server's overworld.
 */
package de.ralvefen.actuallyadditions.fabric;

import static org.junit.jupiter.api.Assertions.*;

import de.ralvefen.actuallyadditions.fabric.common.util.TriState;
import de.ralvefen.actuallyadditions.fabric.event.entity.player.*;
import de.ralvefen.actuallyadditions.fabric.event.level.BlockEvent;
import de.ralvefen.actuallyadditions.fabric.event.server.*;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.event.player.*;
import net.fabricmc.loader.impl.Launcher;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FabricEventsTest {

    /**
     * Each lifecycle or login event recorded in order, as a list of a label and the object the
     * event carried.
     */
    static final List<Object> posted = new ArrayList<>();
    /**
     * Interaction paths taken by UsableBlock and the test item, in order of arrival.
     */
    static final List<String> uses = new ArrayList<>();
    /**
     * Swappable body of the RightClickBlock listener; by default it does nothing.
     */
    static Consumer<PlayerInteractEvent.RightClickBlock> onBlock = e -> { };
    /**
     * The result UsableBlock returns from useItemOn; it stays null until a test sets it.
     */
    static InteractionResult itemOnBlock;
    static MinecraftServer server;
    static ServerPlayer player;

    static class UsableBlock extends Block {
        UsableBlock() {
            super(BlockBehaviour.Properties.of());
        }

        @Override
        protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
            // "item" marks that the item-on-block path reached the block.
            uses.add("item");
            return itemOnBlock;
        }

        @Override
        protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
            // "empty" marks the empty-hand path, which always succeeds.
            uses.add("empty");
            return InteractionResult.SUCCESS;
        }
    }

    @BeforeAll
    static void start() throws Exception {
        Launcher.initialize(false);
        // This listener and the next three record lifecycle and login events, so
        // serverLifecycleAndLoginReachTheGameBus can check their order.
        NeoForge.EVENT_BUS.addListener(ServerAboutToStartEvent.class, e -> posted.add(List.of("starting", e.getServer())));
        NeoForge.EVENT_BUS.addListener(ServerStartedEvent.class, e -> posted.add(List.of("started", e.getServer())));
        NeoForge.EVENT_BUS.addListener(PlayerEvent.PlayerLoggedInEvent.class, e -> posted.add(List.of("login", e.getEntity())));
        NeoForge.EVENT_BUS.addListener(ServerStoppedEvent.class, e -> posted.add(List.of("stopped", e.getServer())));
        // Cancels any break above y=0.
        NeoForge.EVENT_BUS.addListener(BlockEvent.BreakEvent.class, e -> e.setCanceled(e.getPos().getY() > 0));
        // Delegates through the static field, so each test can change behaviour after the listener
        // has been registered.
        NeoForge.EVENT_BUS.addListener(PlayerInteractEvent.RightClickBlock.class, e -> onBlock.accept(e));
        // Cancels item use in the off hand only.
        NeoForge.EVENT_BUS.addListener(PlayerInteractEvent.RightClickItem.class, e -> e.setCanceled(e.getHand() == InteractionHand.OFF_HAND));
        server = Launcher.startServer(null);
        player = Launcher.join(server, new GameProfile(UUID.randomUUID(), "Alex"));
        // Stopping here means the stopped event is recorded before any test runs.
        Launcher.stopServer(server);
    }

    @Test
    void serverLifecycleAndLoginReachTheGameBus() {
        // The order must be exactly starting, started, login, stopped, each carrying the same
        // server or player.
        assertEquals(List.of(List.of("starting", server), List.of("started", server), List.of("login", player), List.of("stopped", server)), posted);
    }

    @Test
    void cancelledBreakEventStopsTheBreak() {
        BlockState air = Blocks.AIR.defaultBlockState();
        // The cancelled break at y=1 makes BEFORE return false, while y=0 returns true.
        assertFalse(PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(server.overworld(), player, new BlockPos(0, 1, 0), air, null));
        assertTrue(PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(server.overworld(), player, new BlockPos(0, 0, 0), air, null));
    }

    /**
     * Fires use-block at the origin, where rightClickBlockFollowsUseBlockAndUseItem places a
     * UsableBlock.
     */
    static InteractionResult use(Player who, InteractionHand hand) {
        BlockHitResult hit = new BlockHitResult(new Vec3(0, 0, 0), Direction.UP, new BlockPos(0, 0, 0));
        return UseBlockCallback.EVENT.invoker().interact(who, server.overworld(), hand, hit);
    }

    @Test
    void rightClickBlockFollowsUseBlockAndUseItem() {
        // A fresh UsableBlock placed at the origin that use targets.
        server.overworld().setBlockAndUpdate(new BlockPos(0, 0, 0), new UsableBlock().defaultBlockState());
        ServerPlayer spectator = new ServerPlayer(server, server.overworld(), new GameProfile(UUID.randomUUID(), "Ghost")) {
            @Override
            public boolean isSpectator() {
                return true;
            }
        };
        onBlock = e -> e.setCanceled(true);
        // Even with the listener cancelling, the spectator gets PASS, while the normal player gets
        // FAIL.
        assertEquals(InteractionResult.PASS, use(spectator, InteractionHand.MAIN_HAND));
        assertEquals(InteractionResult.FAIL, use(player, InteractionHand.MAIN_HAND));

        // With the block forced on and useItemOn answering TRY_WITH_EMPTY_HAND, the main hand
        // records "item" then "empty" and succeeds. The off hand records only "item" and passes,
        // and a direct SUCCESS records one more "item", giving the list below.
        onBlock = e -> e.setUseBlock(TriState.TRUE);
        itemOnBlock = InteractionResult.TRY_WITH_EMPTY_HAND;
        assertEquals(InteractionResult.SUCCESS, use(player, InteractionHand.MAIN_HAND));
        assertEquals(InteractionResult.PASS, use(player, InteractionHand.OFF_HAND));
        itemOnBlock = InteractionResult.SUCCESS;
        assertEquals(InteractionResult.SUCCESS, use(player, InteractionHand.MAIN_HAND));
        assertEquals(List.of("item", "empty", "item", "item"), uses);

        uses.clear();
        itemOnBlock = InteractionResult.PASS;
        onBlock = e -> { e.setUseBlock(TriState.TRUE); e.setUseItem(TriState.FALSE); };
        // Block forced on but item use denied, with useItemOn answering PASS, gives FAIL.
        assertEquals(InteractionResult.FAIL, use(player, InteractionHand.MAIN_HAND));
        onBlock = e -> e.setUseItem(TriState.FALSE);
        assertEquals(InteractionResult.FAIL, use(player, InteractionHand.MAIN_HAND));
        onBlock = e -> { };
        assertEquals(InteractionResult.PASS, use(player, InteractionHand.MAIN_HAND));
        onBlock = e -> e.setUseBlock(TriState.FALSE);
        assertEquals(InteractionResult.FAIL, use(player, InteractionHand.MAIN_HAND));
        // With an item in hand whose useOn succeeds, the block-denying listener still lets the
        // item act, so the result is SUCCESS and "useOn" is recorded.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(new Item(new Item.Properties()) {
            @Override
            public InteractionResult useOn(UseOnContext context) {
                uses.add("useOn");
                return InteractionResult.SUCCESS;
            }
        }, 1));
        assertEquals(InteractionResult.SUCCESS, use(player, InteractionHand.MAIN_HAND));
        assertEquals(List.of("item", "useOn"), uses);
    }

    @Test
    void rightClickItemFailsOnlyWhenCancelled() {
        // The off hand is cancelled by the listener and fails, while the main hand passes.
        assertEquals(InteractionResult.FAIL, UseItemCallback.EVENT.invoker().interact(player, server.overworld(), InteractionHand.OFF_HAND));
        assertEquals(InteractionResult.PASS, UseItemCallback.EVENT.invoker().interact(player, server.overworld(), InteractionHand.MAIN_HAND));
    }
}
