/*
 * Entry point of the mod's common code. The constructor attaches the item and recipe serializer
 * registers to the mod event bus and registers an empty common config. It also subscribes one
 * listener that declares payloads and another that logs config loads and reloads. Payload
 * declaration happens only later, when RegisterPayloadHandlersEvent is posted on the bus; it then
 * declares FuelValuesPacket as a server-to-client payload.
 */
package de.ralvefen.actuallyadditions.mod;

import de.ralvefen.actuallyadditions.fabric.eventbus.IEventBus;
import de.ralvefen.actuallyadditions.fabric.eventbus.lifecycle.ModConfigEvent;
import de.ralvefen.actuallyadditions.fabric.fml.Dist;
import de.ralvefen.actuallyadditions.fabric.fml.ModContainer;
import de.ralvefen.actuallyadditions.fabric.network.FuelValuesPacket;
import de.ralvefen.actuallyadditions.fabric.network.RegisterPayloadHandlersEvent;
import de.ralvefen.actuallyadditions.mod.crafting.ActuallyRecipes;
import de.ralvefen.actuallyadditions.mod.items.ActuallyItems;

import net.minecraft.resources.Identifier;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's main class, constructed once on the mod bus.
 */
public class ActuallyAdditions {

    public static final String MODID = "actuallyadditions";
    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    /** The mod's common config; no value is read from it yet. */
    private static final ModConfigSpec COMMON_CONFIG = new ModConfigSpec.Builder().build();

    public ActuallyAdditions(IEventBus eventBus, ModContainer container, Dist dist) {
        // Both deferred registers must be attached here in the constructor, because their entries
        // are only created once the bus they are attached to fires registration.
        ActuallyItems.ITEMS.register(eventBus);
        ActuallyRecipes.RECIPE_SERIALIZERS.register(eventBus);
        container.registerConfig(ModConfig.Type.COMMON, COMMON_CONFIG);

        eventBus.addListener(RegisterPayloadHandlersEvent.class, ActuallyAdditions::registerPayloads);
        eventBus.addListener(ModConfigEvent.class, event ->
                LOGGER.info("{} config {} of {}", event instanceof ModConfigEvent.Reloading ? "Reloaded" : "Loaded", event.getConfig().getFileName(), MODID));
        LOGGER.info("Actually Additions constructed ({})", dist);
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // playToClient declares a payload sent from server to client, with
        // FuelValuesPacket::handle as its handler and CODEC for its wire form.
        event.registrar(MODID).playToClient(FuelValuesPacket.ID, FuelValuesPacket.CODEC, FuelValuesPacket::handle);
    }

    /** An id in the mod's namespace. */
    public static Identifier modLoc(String path) {
        // For example, modLoc("rice") gives the id actuallyadditions:rice.
        return Identifier.fromNamespaceAndPath(MODID, path);
    }
}
