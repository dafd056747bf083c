/*
 * Maps tooltip data classes to factories that build their client-side components, using a static
 * table shared by all event instances. The first register call also hooks create into Fabric's
 * tooltip component callback.
 */
package de.ralvefen.actuallyadditions.fabric.client.event;

import de.ralvefen.actuallyadditions.fabric.eventbus.Event;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.ClientTooltipComponentCallback;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.world.inventory.tooltip.TooltipComponent;

@Environment(EnvType.CLIENT)
public class RegisterClientTooltipComponentFactoriesEvent extends Event {
    /**
     * Keyed by exact class: create looks up data.getClass(), so a subclass of a registered type
     * finds no factory. Registering a type again replaces its factory and keeps its original
     * insertion position.
     */
    private static final Map<Class<?>, Function<TooltipComponent, ClientTooltipComponent>> FACTORIES = new LinkedHashMap<>();
    private static boolean hooked;

    @SuppressWarnings("unchecked")
    public <T extends TooltipComponent> void register(Class<T> type, Function<? super T, ? extends ClientTooltipComponent> factory) {
        // The unchecked cast holds because create only passes data whose class equals this key.
        FACTORIES.put(type, data -> factory.apply((T) data));
        // The static flag adds the callback only once, however many instances register.
        if (!hooked) {
            hooked = true;
            ClientTooltipComponentCallback.EVENT.register(RegisterClientTooltipComponentFactoriesEvent::create);
        }
    }

    public static ClientTooltipComponent create(TooltipComponent data) {
        Function<TooltipComponent, ClientTooltipComponent> factory = FACTORIES.get(data.getClass());
        return factory == null ? null : factory.apply(data);
    }

    public static int registeredFactories() {
        return FACTORIES.size();
    }
}
