/*
 * Drives a single main startup with a player join in @BeforeAll, keeps what it observes in static
 * fields and a captured stderr log, and leaves the tests only to read those results. It checks
 * that deferred blocks are built before deferred items, that a config reload fired during the
 * first load is logged first, that construction and several mod-bus events happen once, and that
 * payload handlers run after the packet splitter is registered but before the join handshake
 * audit.
 */
package de.ralvefen.actuallyadditions.fabric;

import static org.junit.jupiter.api.Assertions.*;

import de.ralvefen.actuallyadditions.fabric.capabilities.RegisterCapabilitiesEvent;
import de.ralvefen.actuallyadditions.fabric.eventbus.Buses;
import de.ralvefen.actuallyadditions.fabric.eventbus.EventBus;
import de.ralvefen.actuallyadditions.fabric.eventbus.lifecycle.FMLCommonSetupEvent;
import de.ralvefen.actuallyadditions.fabric.network.PayloadSplitter;
import de.ralvefen.actuallyadditions.fabric.network.RegisterPayloadHandlersEvent;
import de.ralvefen.actuallyadditions.fabric.registries.DeferredRegister;

import com.mojang.authlib.GameProfile;
import fuzs.forgeconfigapiport.fabric.api.v5.ConfigRegistry;
import fuzs.forgeconfigapiport.fabric.api.v5.ModConfigEvents;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.impl.Launcher;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MainStartRulesTest {

    /**
     * Filled by the registry suppliers in the order they are actually called.
     */
    static final List<String> built = new ArrayList<>();
    /**
     * Set inside the payload handler event to whether the splitter's chunk receiver was already
     * registered at that moment.
     */
    static boolean splitterFirst;
    static String log;

    @BeforeAll
    static void start() throws Exception {
        DeferredRegister.Items items = DeferredRegister.createItems("aatest");
        // Items are hooked up before blocks here, yet the test expects the block supplier to run
        // first.
        items.register("thing", () -> { built.add("item"); return new Item(new Item.Properties()); });
        DeferredRegister.Blocks blocks = DeferredRegister.createBlocks("aatest");
        blocks.register("thing", () -> { built.add("block"); return new Block(BlockBehaviour.Properties.of()); });
        items.register(Buses.MOD);
        blocks.register(Buses.MOD);
        // A reload fired inside the first load arrives before that load.
        boolean[] first = {true};
        // The one-element array lets the lambda clear the flag, so only the first load triggers a
        // reload and the reload's own load triggers none.
        ModConfigEvents.loading("actuallyadditions").register(config -> {
            if (first[0]) {
                first[0] = false;
                ConfigRegistry.INSTANCE.reload("actuallyadditions");
            }
        });
        Buses.MOD.addListener(RegisterPayloadHandlersEvent.class, event -> {
            splitterFirst = ServerPlayNetworking.getGlobalReceivers().contains(PayloadSplitter.Chunk.TYPE.id());
            // Added from inside the payload event, so the log shows whether join listeners
            // registered there still run before the handshake audit.
            ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> System.err.println("join listener of a payload handler"));
        });
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush puts each line into the buffer; the finally block puts the real stderr back
        // even if startup throws.
        System.setErr(new PrintStream(out, true));
        try {
            Launcher.initialize(false);
            Launcher.join(Launcher.startServer(null), new GameProfile(UUID.randomUUID(), "Alex"));
        } finally {
            System.setErr(err);
        }
        log = out.toString();
    }

    @Test
    void mainStartReplaysEarlyConfigsAndRegistersInOrder() {
        int reloaded = log.indexOf("Reloaded config actuallyadditions-common.toml");
        assertTrue(reloaded >= 0 && reloaded < log.indexOf("Loaded config actuallyadditions-common.toml"), log);
        // Splitting with limit -1 gives one more piece than there are matches, so this requires
        // exactly one occurrence.
        assertEquals(1, log.split("Actually Additions constructed", -1).length - 1);
        assertEquals(List.of("block", "item"), built);
        assertEquals(1, ((EventBus) Buses.MOD).postCount(RegisterCapabilitiesEvent.class));
        assertEquals(1, ((EventBus) Buses.MOD).postCount(RegisterPayloadHandlersEvent.class));
        assertTrue(splitterFirst);
        int joined = log.indexOf("join listener of a payload handler");
        assertTrue(joined >= 0 && joined < log.indexOf("Channel handshake audit for Alex"), log);
    }

    @Test
    void commonSetupIsPostedOnceWhicheverInitializersRun() {
        // Running both side initializers after the main start must not post common setup again.
        new ActuallyAdditionsFabricClient().onInitializeClient();
        new ActuallyAdditionsFabricServer().onInitializeServer();
        assertEquals(1, ((EventBus) Buses.MOD).postCount(FMLCommonSetupEvent.class));
    }
}
