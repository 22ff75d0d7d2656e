/*
 * Builds a new Gson on every call. It parses dates as "yyyy-MM-dd HH:mm:ss Z", maps Gender through
 * its string form and passes JsonObject values through unchanged.
 */
package co.melvono.datinglibrary.cloud;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

public class GsonFactory {

	public static Gson getGson() {

		return new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss Z")
                .registerTypeAdapter(Gender.class, new Gender.JsonSerializerDeserializer())
                .registerTypeAdapter(JsonObject.class, new LinkedinTypeAdapter())
                .create();
	}
}
