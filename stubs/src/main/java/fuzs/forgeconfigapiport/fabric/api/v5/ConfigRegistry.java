// Stand-in for Forge Config API Port's config registry (fuzs.forgeconfigapiport.fabric.api.v5.ConfigRegistry).
package fuzs.forgeconfigapiport.fabric.api.v5;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class ConfigRegistry {
    public static final ConfigRegistry INSTANCE = new ConfigRegistry();

    private final List<ModConfig> configs = new CopyOnWriteArrayList<>();

    private ConfigRegistry() {
    }

    public ModConfig register(String modId, ModConfig.Type type, ModConfigSpec spec) {
        return register(modId, type, spec, modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml");
    }

    public ModConfig register(String modId, ModConfig.Type type, ModConfigSpec spec, String fileName) {
        for (ModConfig config : configs) {
            if (config.getFileName().equals(fileName)) {
                throw new IllegalStateException("Config file " + fileName + " is already registered");
            }
        }
        // The spec is ignored and no file is read here; the real port loads the spec's values from
        // the TOML file.
        ModConfig config = new ModConfig(modId, fileName);
        configs.add(config);
        ModConfigEvents.loading(modId).invoker().onModConfigLoading(config);
        return config;
    }

    public void reload(String modId) {
        for (ModConfig config : configs) {
            if (config.getModId().equals(modId)) {
                ModConfigEvents.reloading(modId).invoker().onModConfigReloading(config);
            }
        }
    }
}
