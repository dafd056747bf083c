// Stand-in for Minecraft's pack type (net.minecraft.server.packs.PackType).
package net.minecraft.server.packs;

public enum PackType {
    /**
     * Minecraft also has CLIENT_RESOURCES.
     */
    SERVER_DATA("data");

    private final String directory;

    PackType(String directory) {
        this.directory = directory;
    }

    public String getDirectory() {
        return directory;
    }
}
