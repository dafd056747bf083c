// Stand-in for NeoForge's config spec (net.neoforged.neoforge.common.ModConfigSpec).
package net.neoforged.neoforge.common;

public final class ModConfigSpec {
    private ModConfigSpec() {
    }

    public static final class Builder {
        public ModConfigSpec build() {
            return new ModConfigSpec();
        }
    }
}
