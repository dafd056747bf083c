// Stand-in for Fabric's level render events (net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents).
package net.fabricmc.fabric.api.client.rendering.v1.level;

import javax.annotation.Nullable;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.world.phys.HitResult;

public final class LevelRenderEvents {
    public static final Event<AfterTranslucentTerrain> AFTER_TRANSLUCENT_TERRAIN = EventFactory.createArrayBacked(AfterTranslucentTerrain.class,
            listeners -> context -> {
                for (AfterTranslucentTerrain listener : listeners) {
                    listener.afterTranslucentTerrain(context);
                }
            });
    public static final Event<BeforeBlockOutline> BEFORE_BLOCK_OUTLINE = EventFactory.createArrayBacked(BeforeBlockOutline.class,
            listeners -> (context, hit) -> {
                for (BeforeBlockOutline listener : listeners) {
                    if (!listener.beforeBlockOutline(context, hit)) {
                        return false;
                    }
                }
                return true;
            });

    private LevelRenderEvents() {
    }

    public interface AfterTranslucentTerrain {
        void afterTranslucentTerrain(LevelRenderContext context);
    }

    public interface BeforeBlockOutline {
        boolean beforeBlockOutline(LevelRenderContext context, @Nullable HitResult hit);
    }
}
