/*
 * Maps gender values between the lowercase strings used in JSON and enum constants, and supplies
 * the Gson adapter that GsonFactory registers. Serialization writes the constant's wire string,
 * and deserialization resolves a string through valueOfName, so any unknown value becomes NULL.
 */
package co.melvono.datinglibrary.cloud;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public enum Gender {
    /**
     * NULL is written out as "<null>", which matches neither known string and so reads back as
     * NULL.
     */
    MALE("male"), FEMALE("female"), NULL("<null>");

    protected final String name;

    Gender(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Matching is case-sensitive. A null input returns NULL rather than throwing, because equals
     * is called on the constant's string.
     */
    public static Gender valueOfName(String name) {
        if(MALE.name.equals(name)) {
            return MALE;
        }

        if(FEMALE.name.equals(name)) {
            return FEMALE;
        }

        return NULL;
    }

    public static class JsonSerializerDeserializer implements JsonSerializer<Gender>, JsonDeserializer<Gender> {

        @Override
        public JsonElement serialize(Gender src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.getName());
        }

        @Override
        public Gender deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return Gender.valueOfName(json.getAsJsonPrimitive().getAsString());
        }
    }
}
