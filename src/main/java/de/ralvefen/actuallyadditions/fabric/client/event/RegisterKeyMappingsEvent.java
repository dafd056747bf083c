/*
 * Forwards each key mapping straight to Fabric's key mapping helper; the event keeps no list of
 * its own.
 */
package de.ralvefen.actuallyadditions.fabric.client.event;

import de.ralvefen.actuallyadditions.fabric.eventbus.Event;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;

public class RegisterKeyMappingsEvent extends Event {
    public void register(KeyMapping mapping) {
        KeyMappingHelper.registerKeyMapping(mapping);
    }
}
