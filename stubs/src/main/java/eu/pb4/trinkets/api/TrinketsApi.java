// Stand-in for Trinkets Updated's entry point (eu.pb4.trinkets.api.TrinketsApi).
package eu.pb4.trinkets.api;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.world.entity.LivingEntity;

public final class TrinketsApi {
    private static final Map<LivingEntity, TrinketAttachment> ATTACHMENTS = Collections.synchronizedMap(new WeakHashMap<>());

    private TrinketsApi() {
    }

    public static TrinketAttachment getAttachment(LivingEntity entity) {
        return ATTACHMENTS.computeIfAbsent(entity, e -> new TrinketAttachment());
    }
}
