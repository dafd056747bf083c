/*
 * Boots the common side of the mod on Fabric. onInitialize picks the physical side and constructs
 * the mod against the MOD bus. It then posts the registration steps in a fixed order: registry
 * flush, recipe serializers, data maps, capabilities and network payloads. Last it installs the
 * server, fake-player, game-event, loot, farmland and accessory hooks. Config load and reload
 * callbacks are registered before construction and hold their events in a local list until the
 * constructed flag is set; the list is then replayed, and later events post directly. commonSetup
 * is a separate once-only step, called by the client and server initializers, that posts the setup
 * and inter-mod events.
 */
package de.ralvefen.actuallyadditions.fabric;

import de.ralvefen.actuallyadditions.fabric.capabilities.RegisterCapabilitiesEvent;
import de.ralvefen.actuallyadditions.fabric.common.FarmlandWaterManager;
import de.ralvefen.actuallyadditions.fabric.common.loot.GlobalLootModifierManager;
import de.ralvefen.actuallyadditions.fabric.compat.accessory.AccessoryIntegration;
import de.ralvefen.actuallyadditions.fabric.content.DataMaps;
import de.ralvefen.actuallyadditions.fabric.eventbus.Buses;
import de.ralvefen.actuallyadditions.fabric.eventbus.lifecycle.FMLCommonSetupEvent;
import de.ralvefen.actuallyadditions.fabric.eventbus.lifecycle.InterModProcessEvent;
import de.ralvefen.actuallyadditions.fabric.eventbus.lifecycle.ModConfigEvent;
import de.ralvefen.actuallyadditions.fabric.fml.Dist;
import de.ralvefen.actuallyadditions.fabric.fml.ModContainer;
import de.ralvefen.actuallyadditions.fabric.network.ChannelHandshakeAudit;
import de.ralvefen.actuallyadditions.fabric.network.PayloadSplitter;
import de.ralvefen.actuallyadditions.fabric.network.RegisterPayloadHandlersEvent;
import de.ralvefen.actuallyadditions.fabric.registries.DeferredRegister;
import de.ralvefen.actuallyadditions.fabric.server.FakePlayerFactory;
import de.ralvefen.actuallyadditions.fabric.server.ServerLifecycleHooks;
import de.ralvefen.actuallyadditions.mod.ActuallyAdditions;
import de.ralvefen.actuallyadditions.mod.crafting.ActuallyRecipes;

import fuzs.forgeconfigapiport.fabric.api.v5.ModConfigEvents;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Fabric {@link ModInitializer} for Actually Additions.
 *
 * <p>Instantiates {@link ActuallyAdditions} once on the {@code Buses.MOD} bus and
 * then posts the mod-lifecycle events explicitly.
 */
public class ActuallyAdditionsFabric implements ModInitializer {

    /** Container identifying this mod. */
    public static final ModContainer CONTAINER = new ModContainer("actuallyadditions");

    /**
     * Guards commonSetup so its two events post at most once, even when more than one initializer
     * calls it.
     */
    private static boolean commonSetupDone = false;
    /**
     * Set only after the mod constructor returns; both config callbacks read it to choose between
     * posting an event and queueing it.
     */
    private static boolean constructed = false;

    @Override
    public void onInitialize() {
        // Only the client environment maps to Dist.CLIENT; any other environment is treated as a
        // dedicated server.
        Dist dist = FabricLoader.getInstance().getEnvironmentType() == EnvType.CLIENT
                ? Dist.CLIENT : Dist.DEDICATED_SERVER;

        // Deliver any config-load events that fire before the mod constructs.
        List<ModConfigEvent> earlyConfigEvents = new ArrayList<>();
        // Registered before the mod is constructed so a load that fires early is captured in the
        // list instead of posted.
        ModConfigEvents.loading("actuallyadditions").register(config -> {
            ModConfigEvent event = new ModConfigEvent.Loading(config);
            if (constructed) {
                Buses.MOD.post(event);
            } else {
                earlyConfigEvents.add(event);
            }
        });
        // Reloads follow the same rule as loads and share the same queue, so their relative order
        // is kept.
        ModConfigEvents.reloading("actuallyadditions").register(config -> {
            ModConfigEvent event = new ModConfigEvent.Reloading(config);
            if (constructed) {
                Buses.MOD.post(event);
            } else {
                earlyConfigEvents.add(event);
            }
        });

        // Construction of the mod itself.
        new ActuallyAdditions(Buses.MOD, CONTAINER, dist);
        // Flipped before the replay so any config event arriving from now on posts straight to the
        // bus instead of landing in a list that is no longer read.
        constructed = true;
        // Replays in arrival order, so a queued Loading followed by a Reloading posts Loading
        // first.
        for (ModConfigEvent event : earlyConfigEvents) {
            Buses.MOD.post(event);
        }

        // Flush queued registry entries.
        DeferredRegister.flushAll();
        ActuallyRecipes.synchronizeSerializers();

        // Data maps and capabilities.
        DataMaps.register();
        // Capabilities are registered after the registry flush and data maps, so every queued
        // entry has been applied by then.
        Buses.MOD.post(new RegisterCapabilitiesEvent());

        // Network payload handlers, receiver audit, and payload splitting.
        PayloadSplitter.register();
        // Payload handler registration sits between the splitter registration and the handshake
        // audit.
        Buses.MOD.post(new RegisterPayloadHandlersEvent());
        ChannelHandshakeAudit.register();

        ServerLifecycleHooks.init();
        FakePlayerFactory.init();
        FabricEvents.register();
        GlobalLootModifierManager.init();
        FarmlandWaterManager.init();
        AccessoryIntegration.init();
    }

    /** Posts the common setup event once; called from the client and server initializers. */
    public static void commonSetup() {
        // The flag is set before either event posts, so a repeat call, even one made from inside a
        // handler, returns without posting again.
        if (commonSetupDone) return;
        commonSetupDone = true;
        // Common setup always posts before inter-mod processing.
        Buses.MOD.post(new FMLCommonSetupEvent());
        Buses.MOD.post(new InterModProcessEvent());
    }
}
