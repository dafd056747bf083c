// Stand-in for Fabric's default item component events (net.fabricmc.fabric.api.item.v1.DefaultItemComponentEvents).
package net.fabricmc.fabric.api.item.v1;

import java.util.function.Consumer;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.world.item.Item;

public final class DefaultItemComponentEvents {
    public static final Event<ModifyCallback> MODIFY = EventFactory.createArrayBacked(ModifyCallback.class, listeners -> context -> {
        for (ModifyCallback listener : listeners) {
            listener.modify(context);
        }
    });

    private DefaultItemComponentEvents() {
    }

    public static void fire() {
        MODIFY.invoker().modify(new ModifyContext());
    }

    public interface ModifyCallback {
        void modify(ModifyContext context);
    }

    public static final class ModifyContext {
        private ModifyContext() {
        }

        public void modify(Item item, Consumer<DataComponentMap.Builder> builderConsumer) {
            DataComponentMap.Builder builder = DataComponentMap.builder().addAll(item.components());
            builderConsumer.accept(builder);
            item.setComponents(builder.build());
        }
    }
}
