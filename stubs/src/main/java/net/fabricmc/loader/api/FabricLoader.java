// Stand-in for Fabric Loader's loader access (net.fabricmc.loader.api.FabricLoader).
package net.fabricmc.loader.api;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Set<String> mods = ConcurrentHashMap.newKeySet();
    private volatile EnvType environment = EnvType.SERVER;

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public EnvType getEnvironmentType() {
        return environment;
    }

    public void setEnvironmentType(EnvType environment) {
        this.environment = environment;
    }

    /**
     * Only ids passed to addMod count as loaded; Fabric Loader finds mods on its own.
     */
    public boolean isModLoaded(String id) {
        return mods.contains(id);
    }

    public void addMod(String id) {
        mods.add(id);
    }
}
