/*
 * Runs once on the physical client. It first triggers the shared common setup, then posts client
 * setup and the client registration events on the MOD bus in sequence. After that it attaches
 * Fabric client callbacks that forward to the game bus through NeoForge.EVENT_BUS. Block entity
 * load and unload reach only block entities implementing IBlockEntityLifecycle. The tick, tooltip
 * and translucent-terrain callbacks wrap their arguments in the matching event and post it. The
 * block-outline callback turns the posted event's cancellation into Fabric's choice to draw or
 * suppress the default outline.
 */
package de.ralvefen.actuallyadditions.fabric;

import de.ralvefen.actuallyadditions.fabric.block.IBlockEntityLifecycle;
import de.ralvefen.actuallyadditions.fabric.client.event.ClientTickEvent;
import de.ralvefen.actuallyadditions.fabric.client.event.EntityRenderersEvent;
import de.ralvefen.actuallyadditions.fabric.client.event.RegisterClientTooltipComponentFactoriesEvent;
import de.ralvefen.actuallyadditions.fabric.client.event.RegisterColorHandlersEvent;
import de.ralvefen.actuallyadditions.fabric.client.event.RegisterKeyMappingsEvent;
import de.ralvefen.actuallyadditions.fabric.client.event.RegisterMenuScreensEvent;
import de.ralvefen.actuallyadditions.fabric.client.event.RegisterParticleProvidersEvent;
import de.ralvefen.actuallyadditions.fabric.client.event.RenderHighlightEvent;
import de.ralvefen.actuallyadditions.fabric.client.event.RenderLevelStageEvent;
import de.ralvefen.actuallyadditions.fabric.event.entity.player.ItemTooltipEvent;
import de.ralvefen.actuallyadditions.fabric.eventbus.Buses;
import de.ralvefen.actuallyadditions.fabric.eventbus.lifecycle.FMLClientSetupEvent;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientBlockEntityEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Client-side Fabric initializer. Bridges Fabric client-only callbacks onto the
 * library event buses and posts mod-lifecycle events.
 */
@Environment(EnvType.CLIENT)
public class ActuallyAdditionsFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Called first so common setup and inter-mod processing precede client setup; the guard
        // inside means this call posts them only if no earlier call has.
        ActuallyAdditionsFabric.commonSetup();
        Buses.MOD.post(new FMLClientSetupEvent());
        Buses.MOD.post(new RegisterMenuScreensEvent());
        Buses.MOD.post(new EntityRenderersEvent.RegisterRenderers());
        Buses.MOD.post(new RegisterParticleProvidersEvent());
        Buses.MOD.post(new RegisterKeyMappingsEvent());
        Buses.MOD.post(new RegisterColorHandlersEvent.ItemTintSources());
        Buses.MOD.post(new RegisterColorHandlersEvent.BlockTintSources());
        Buses.MOD.post(new RegisterClientTooltipComponentFactoriesEvent());

        // Client-side load hook; block entities that do not implement the lifecycle interface are
        // ignored.
        ClientBlockEntityEvents.BLOCK_ENTITY_LOAD.register((be, level) -> {
            if (be instanceof IBlockEntityLifecycle lifecycle) {
                lifecycle.onLoad();
            }
        });
        // Unloading on the client maps to onChunkUnloaded, mirroring the server-side bridge.
        ClientBlockEntityEvents.BLOCK_ENTITY_UNLOAD.register((be, level) -> {
            if (be instanceof IBlockEntityLifecycle lifecycle) {
                lifecycle.onChunkUnloaded();
            }
        });

        // Only the end-of-tick variant is bridged; a single Post event is posted after every
        // client tick.
        ClientTickEvents.END_CLIENT_TICK.register(client -> NeoForge.EVENT_BUS.post(new ClientTickEvent.Post()));

        // The player is read from the client instance when the tooltip is built, and the
        // callback's own lines list is handed to the event, so handlers work on that same list.
        ItemTooltipCallback.EVENT.register((stack, tooltipContext, tooltipType, lines) ->
                NeoForge.EVENT_BUS.post(new ItemTooltipEvent(stack, Minecraft.getInstance().player, lines, tooltipType)));

        // Forwards the renderer, level state and pose stack from the Fabric context once
        // translucent terrain has been drawn.
        LevelRenderEvents.AFTER_TRANSLUCENT_TERRAIN.register(context -> NeoForge.EVENT_BUS.post(
                new RenderLevelStageEvent.AfterTranslucentBlocks(context.levelRenderer(), context.levelState(), context.poseStack())));

        LevelRenderEvents.BEFORE_BLOCK_OUTLINE.register((context, outline) -> {
            Minecraft mc = Minecraft.getInstance();
            HitResult hit = mc.hitResult;
            // Both checks are needed because a missed raycast can still be a BlockHitResult whose
            // type is MISS; only a real block hit posts the event.
            if (hit instanceof BlockHitResult blockHit && hit.getType() == HitResult.Type.BLOCK) {
                RenderHighlightEvent.Block event = new RenderHighlightEvent.Block(
                        mc.levelRenderer, mc.gameRenderer.mainCamera(), blockHit,
                        mc.getDeltaTracker(), context.poseStack(), context.submitNodeCollector());
                // Fabric contract: return true to render the default outline, false to suppress it.
                return !NeoForge.EVENT_BUS.post(event).isCanceled();
            }
            // Entity hits and misses never post the event and keep the default outline.
            return true;
        });
    }
}
