// Stand-in for Minecraft's save input (net.minecraft.world.level.storage.ValueInput), reading from a JSON object.
package net.minecraft.world.level.storage;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import java.util.Optional;

public class ValueInput {
    private final JsonObject json;

    public ValueInput(JsonObject json) {
        this.json = json;
    }

    public <T> Optional<T> read(String key, Codec<T> codec) {
        // Parse errors give empty silently, while Minecraft also reports them.
        return json.has(key) ? codec.parse(JsonOps.INSTANCE, json.get(key)).result() : Optional.empty();
    }
}
