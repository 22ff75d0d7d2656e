/*
 * Adds a list of Gson JSON objects to the inherited credentials, stored by reference.
 */
package co.melvono.datinglibrary.cloud.request;

import com.google.gson.JsonObject;

import java.util.List;

public class TrackEventRequest extends AuthenticatedRequest {

	protected List<JsonObject> events;

	public void setEvents(List<JsonObject> events) {
		this.events = events;
	}
}
