// Stand-in for Minecraft's save output (net.minecraft.world.level.storage.ValueOutput), writing into a JSON object.
package net.minecraft.world.level.storage;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

public class ValueOutput {
    private final JsonObject json;

    public ValueOutput(JsonObject json) {
        this.json = json;
    }

    public <T> void store(String key, Codec<T> codec, T value) {
        // Throws on encoding failure; Minecraft reports it and skips.
        json.add(key, codec.encodeStart(JsonOps.INSTANCE, value).getOrThrow());
    }
}
