// Stand-in for Fabric Loader's dedicated-server entry point (net.fabricmc.api.DedicatedServerModInitializer).
package net.fabricmc.api;

public interface DedicatedServerModInitializer {
    void onInitializeServer();
}
