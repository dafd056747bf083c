/*
 * Client-side tests that start the game through Launcher once for the class, then fire Fabric
 * callbacks directly and check that each one becomes the matching NeoForge-style event. They cover
 * the setup and tick events, block entity load and unload hooks, item tooltips with and without a
 * player, and block outline cancellation. Listeners added to NeoForge.EVENT_BUS are never removed,
 * so every test runs against the same shared bus.
 */
package de.ralvefen.actuallyadditions.fabric;

import static org.junit.jupiter.api.Assertions.*;

import de.ralvefen.actuallyadditions.fabric.block.IBlockEntityLifecycle;
import de.ralvefen.actuallyadditions.fabric.client.event.*;
import de.ralvefen.actuallyadditions.fabric.event.entity.player.ItemTooltipEvent;
import de.ralvefen.actuallyadditions.fabric.eventbus.*;
import de.ralvefen.actuallyadditions.fabric.eventbus.lifecycle.*;
import de.ralvefen.actuallyadditions.mod.items.ActuallyItems;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.*;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.rendering.v1.level.*;
import net.fabricmc.loader.impl.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.phys.*;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ClientStartTest {

    @BeforeAll
    static void start() throws Exception {
        // Runs once before all tests, so every test sees the same started game and the same buses.
        Launcher.initialize(true);
    }

    @Test
    void clientStartSetsUpOnceAndPostsOneTickEventPerTick() {
        // The cast to the concrete EventBus gives access to postCount.
        EventBus mod = (EventBus) Buses.MOD;
        // Startup must have posted common setup and client setup exactly once each on the mod bus.
        assertEquals(1, mod.postCount(FMLCommonSetupEvent.class));
        assertEquals(1, mod.postCount(FMLClientSetupEvent.class));
        List<ClientTickEvent> ticks = new ArrayList<>();
        NeoForge.EVENT_BUS.addListener(ClientTickEvent.class, ticks::add);
        // A single end-of-tick callback must produce exactly one ClientTickEvent, and that event
        // must be the Post variant.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(Minecraft.getInstance());
        assertEquals(1, ticks.size());
        assertInstanceOf(ClientTickEvent.Post.class, ticks.get(0));
    }

    @Test
    void clientBlockEntityLoadAndUnloadReachTheBlockEntity() {
        List<String> calls = new ArrayList<>();
        // A local block entity that records its calls, so the test can see whether the Fabric
        // client load and unload events reach IBlockEntityLifecycle.
        class Tile extends BlockEntity implements IBlockEntityLifecycle {
            Tile() {
                super(new BlockEntityType<>(), new BlockPos(0, 0, 0), Blocks.AIR.defaultBlockState());
            }

            @Override
            public void onLoad() {
                calls.add("load");
            }

            @Override
            public void onChunkUnloaded() {
                calls.add("unload");
            }
        }
        Tile tile = new Tile();
        // The level argument is null here, and the recorded order must be load first, then unload.
        ClientBlockEntityEvents.BLOCK_ENTITY_LOAD.invoker().onLoad(tile, null);
        ClientBlockEntityEvents.BLOCK_ENTITY_UNLOAD.invoker().onUnload(tile, null);
        assertEquals(List.of("load", "unload"), calls);
    }

    @Test
    void tooltipShowsListenerLinesWithAndWithoutPlayer() throws Exception {
        // The listener adds the player's name, or "no player" when the event carries no player.
        NeoForge.EVENT_BUS.addListener(ItemTooltipEvent.class, event -> event.getToolTip().add(
                Component.literal(event.getEntity() == null ? "no player" : event.getEntity().getGameProfile().name())));
        List<Component> lines = new ArrayList<>();
        // The callback arguments are identical in both calls, so the change from "no player" to
        // "Alex" can only come from the server start and join in between.
        ItemTooltipCallback.EVENT.invoker().getTooltip(ActuallyItems.RICE.toStack(), null, null, lines);
        Launcher.join(Launcher.startServer(null), new GameProfile(UUID.randomUUID(), "Alex"));
        ItemTooltipCallback.EVENT.invoker().getTooltip(ActuallyItems.RICE.toStack(), null, null, lines);
        assertEquals(List.of("no player", "Alex"), lines.stream().map(Component::getString).toList());
    }

    /**
     * Sets the client's hit result, then fires the before-block-outline callback with a fresh
     * render context; the tests read a true result as "outline still drawn".
     */
    static boolean outline(HitResult hit) {
        Minecraft.getInstance().hitResult = hit;
        LevelRenderContext context = new LevelRenderContext(Minecraft.getInstance().levelRenderer, new LevelRenderState(), new PoseStack(), new SubmitNodeCollector());
        return LevelRenderEvents.BEFORE_BLOCK_OUTLINE.invoker().beforeBlockOutline(context, hit);
    }

    @Test
    void cancelledHighlightHidesOnlyBlockOutlines() {
        // Cancels only highlights of blocks above y=0, so the four cases can tell hit position
        // apart from hit type.
        NeoForge.EVENT_BUS.addListener(RenderHighlightEvent.Block.class, event -> event.setCanceled(event.getTarget().getBlockPos().getY() > 0));
        // A block hit at y=1 is cancelled, so the callback returns false.
        assertFalse(outline(new BlockHitResult(new Vec3(0, 0, 0), Direction.UP, new BlockPos(0, 1, 0))));
        // A block hit at y=0 is not cancelled, so the outline is still drawn.
        assertTrue(outline(new BlockHitResult(new Vec3(0, 0, 0), Direction.UP, new BlockPos(0, 0, 0))));
        // A miss at y=1 is still drawn, so the cancelling listener has no effect on missed hits.
        assertTrue(outline(BlockHitResult.miss(new Vec3(0, 0, 0), Direction.UP, new BlockPos(0, 1, 0))));
        // With no hit result at all, the outline is still drawn.
        assertTrue(outline(null));
    }
}
