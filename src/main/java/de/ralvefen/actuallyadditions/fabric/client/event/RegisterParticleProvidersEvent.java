package de.ralvefen.actuallyadditions.fabric.client.event;

import de.ralvefen.actuallyadditions.fabric.eventbus.Event;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Posted on the mod bus during client start.
 */
@Environment(EnvType.CLIENT)
public class RegisterParticleProvidersEvent extends Event {
}
