// Stand-in for Minecraft's game constants (net.minecraft.SharedConstants).
package net.minecraft;

public final class SharedConstants {
    /**
     * The data version is fixed here; the game reports the one for its own build.
     */
    private static final WorldVersion CURRENT = new WorldVersion(new DataVersion(4671));

    private SharedConstants() {
    }

    public static WorldVersion getCurrentVersion() {
        return CURRENT;
    }

    public record WorldVersion(DataVersion dataVersion) {
    }

    public record DataVersion(int version) {
    }
}
