// Stand-in for Minecraft's JSON helpers (net.minecraft.util.GsonHelper).
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.Reader;

public final class GsonHelper {
    private GsonHelper() {
    }

    public static JsonObject parse(Reader reader) {
        JsonElement element = JsonParser.parseReader(reader);
        if (!element.isJsonObject()) {
            throw new JsonSyntaxException("Expected a JSON object, was " + element);
        }
        return element.getAsJsonObject();
    }

    public static String getAsString(JsonObject json, String name) {
        JsonElement element = json.get(name);
        if (element == null || !element.isJsonPrimitive()) {
            throw new JsonSyntaxException("Missing " + name + ", expected to find a string");
        }
        return element.getAsString();
    }

    public static boolean getAsBoolean(JsonObject json, String name, boolean fallback) {
        JsonElement element = json.get(name);
        if (element == null) {
            return fallback;
        }
        // String and number primitives are rejected here, unlike Minecraft, which reads any JSON
        // primitive as a boolean.
        if (!element.isJsonPrimitive() || !element.getAsJsonPrimitive().isBoolean()) {
            throw new JsonSyntaxException("Expected " + name + " to be a boolean, was " + element);
        }
        return element.getAsBoolean();
    }

    public static JsonArray getAsJsonArray(JsonObject json, String name) {
        JsonElement element = json.get(name);
        if (element == null || !element.isJsonArray()) {
            throw new JsonSyntaxException("Missing " + name + ", expected to find a JsonArray");
        }
        return element.getAsJsonArray();
    }
}
