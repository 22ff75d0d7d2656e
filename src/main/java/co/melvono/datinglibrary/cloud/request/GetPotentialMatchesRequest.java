/*
 * Holds a count and excluded ids, plus a map from keys to lists of broken-picture reports, on top
 * of the inherited credentials.
 */
package co.melvono.datinglibrary.cloud.request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public class GetPotentialMatchesRequest extends AuthenticatedRequest {

	protected int count;
	protected Map<String, List<String>> pictureBrokenReports;
	protected List<String> excludeIds;

	public void setCount(int count) {
		this.count = count;
	}

	public void setPictureBrokenReports(Map<String, List<String>> pictureBrokenReports) {
		this.pictureBrokenReports = pictureBrokenReports;
	}

	public void setExcludeIds(List<String> excludeIds) {
		this.excludeIds = excludeIds;
	}

	public void addExcludeId(String excludeId) {
		// Creates the list on first add; once setExcludeIds has run, ids go into the caller's
		// list.
		if (excludeIds == null) {
			excludeIds = new ArrayList<>();
		}
		excludeIds.add(excludeId);
	}
}
