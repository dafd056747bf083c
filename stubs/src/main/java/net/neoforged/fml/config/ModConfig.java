// Stand-in for NeoForge's mod config (net.neoforged.fml.config.ModConfig).
package net.neoforged.fml.config;

public final class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER }

    private final String modId;
    private final String fileName;

    public ModConfig(String modId, String fileName) {
        this.modId = modId;
        this.fileName = fileName;
    }

    public String getModId() {
        return modId;
    }

    public String getFileName() {
        return fileName;
    }
}
