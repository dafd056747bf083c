// Stand-in for Fabric's key mapping registration (net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper).
package net.fabricmc.fabric.api.client.keymapping.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    private static final List<KeyMapping> MAPPINGS = new ArrayList<>();

    private KeyMappingHelper() {
    }

    public static synchronized KeyMapping registerKeyMapping(KeyMapping mapping) {
        // Fabric rejects a repeated mapping or name; this stub accepts both.
        MAPPINGS.add(mapping);
        return mapping;
    }

    public static synchronized List<KeyMapping> keyMappings() {
        return List.copyOf(MAPPINGS);
    }
}
