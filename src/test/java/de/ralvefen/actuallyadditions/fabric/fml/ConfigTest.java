/*
 * Checks that configs registered on the mod container raise load events on the mod bus, and that
 * reloading the mod id raises a reload event for each of its configs in the expected order.
 */
package de.ralvefen.actuallyadditions.fabric.fml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.ralvefen.actuallyadditions.fabric.ActuallyAdditionsFabric;
import de.ralvefen.actuallyadditions.fabric.eventbus.Buses;
import de.ralvefen.actuallyadditions.fabric.eventbus.lifecycle.ModConfigEvent;

import fuzs.forgeconfigapiport.fabric.api.v5.ConfigRegistry;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.impl.Launcher;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;
import org.junit.jupiter.api.Test;

class ConfigTest {

    @Test
    void registeredConfigsLoadAndReloadOnTheModBus() throws Exception {
        Launcher.initialize(false);
        List<String> seen = new ArrayList<>();
        // Each event is recorded as its simple class name, mod id and file name, for example
        // 'Loading actuallyadditions actuallyadditions-server.toml'.
        Buses.MOD.addListener(ModConfigEvent.class, event -> seen.add(event.getClass().getSimpleName() + " "
                + event.getConfig().getModId() + " " + event.getConfig().getFileName()));
        ModConfigSpec spec = new ModConfigSpec.Builder().build();
        // Without a file name, the server config is named from the mod id and its type; the client
        // config uses the name given.
        ActuallyAdditionsFabric.CONTAINER.registerConfig(ModConfig.Type.SERVER, spec);
        ActuallyAdditionsFabric.CONTAINER.registerConfig(ModConfig.Type.CLIENT, spec, "aa-extra.toml");
        ConfigRegistry.INSTANCE.reload("actuallyadditions");
        // The common config is not registered in this test and has no Loading line, because it was
        // loaded before this listener existed; it is reloaded first.
        assertEquals(List.of(
                "Loading actuallyadditions actuallyadditions-server.toml",
                "Loading actuallyadditions aa-extra.toml",
                "Reloading actuallyadditions actuallyadditions-common.toml",
                "Reloading actuallyadditions actuallyadditions-server.toml",
                "Reloading actuallyadditions aa-extra.toml"), seen);
    }
}
