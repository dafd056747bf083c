package de.ralvefen.actuallyadditions.fabric.fml;

/**
 * The physical side the mod runs on.
 */
public enum Dist {
    CLIENT,
    /**
     * This is the physical side, so a client that runs its own built-in server is still CLIENT.
     */
    DEDICATED_SERVER
}
