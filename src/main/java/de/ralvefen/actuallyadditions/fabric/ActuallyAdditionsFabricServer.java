/*
 * Runs only on a dedicated server and calls the shared once-only common setup, so setup and
 * inter-mod events post there too.
 */
package de.ralvefen.actuallyadditions.fabric;

import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Dedicated-server entry point; runs the common setup.
 */
@Environment(EnvType.SERVER)
public class ActuallyAdditionsFabricServer implements DedicatedServerModInitializer {
    @Override
    public void onInitializeServer() {
        ActuallyAdditionsFabric.commonSetup();
    }
}
