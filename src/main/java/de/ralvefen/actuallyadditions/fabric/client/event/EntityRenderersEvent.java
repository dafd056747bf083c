package de.ralvefen.actuallyadditions.fabric.client.event;

import de.ralvefen.actuallyadditions.fabric.eventbus.Event;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Entity and block entity renderer events, posted on the mod bus during client start.
 */
@Environment(EnvType.CLIENT)
public abstract class EntityRenderersEvent extends Event {

    /**
     * Carries no data; listeners use it only as the point to register renderers.
     */
    public static class RegisterRenderers extends EntityRenderersEvent {
    }
}
