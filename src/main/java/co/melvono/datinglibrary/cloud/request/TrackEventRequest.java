package co.melvono.datinglibrary.cloud.request;

import com.google.gson.n;

import java.util.List;

public class TrackEventRequest extends AuthenticatedRequest {

	protected List<n> events;

	/**
	 * Stores the caller's list itself; passing null clears any events set before.
	 */
	public void setEvents(List<n> events) {
		this.events = events;
	}
}
