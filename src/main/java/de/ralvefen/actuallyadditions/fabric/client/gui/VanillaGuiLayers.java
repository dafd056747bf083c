/*
 * Holds identifiers for vanilla GUI layers in the minecraft namespace, used for comparing against
 * layer names.
 */
package de.ralvefen.actuallyadditions.fabric.client.gui;

import net.minecraft.resources.Identifier;

public final class VanillaGuiLayers {
    private VanillaGuiLayers() {
    }

    public static final Identifier CAMERA_OVERLAYS = Identifier.withDefaultNamespace("camera_overlays");
}
