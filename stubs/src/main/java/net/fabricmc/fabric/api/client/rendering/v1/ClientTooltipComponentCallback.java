// Stand-in for Fabric's tooltip component callback (net.fabricmc.fabric.api.client.rendering.v1.ClientTooltipComponentCallback).
package net.fabricmc.fabric.api.client.rendering.v1;

import javax.annotation.Nullable;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.world.inventory.tooltip.TooltipComponent;

public interface ClientTooltipComponentCallback {
    Event<ClientTooltipComponentCallback> EVENT = EventFactory.createArrayBacked(ClientTooltipComponentCallback.class, listeners -> data -> {
        for (ClientTooltipComponentCallback listener : listeners) {
            ClientTooltipComponent component = listener.getComponent(data);
            if (component != null) {
                return component;
            }
        }
        return null;
    });

    @Nullable
    ClientTooltipComponent getComponent(TooltipComponent data);
}
