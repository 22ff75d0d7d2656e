/*
 * Gson adapter registered for JsonObject that passes JSON objects through unchanged in both
 * directions, so JsonObject fields keep their raw tree.
 */
package co.melvono.datinglibrary.cloud;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class LinkedinTypeAdapter implements JsonDeserializer<JsonObject>, JsonSerializer<JsonObject> {

    @Override
    public JsonObject deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // An element that is not a JSON object makes getAsJsonObject throw IllegalStateException.
        return json.getAsJsonObject();
    }

    @Override
    public JsonElement serialize(JsonObject src, Type typeOfSrc, JsonSerializationContext context) {
        return src;
    }
}
