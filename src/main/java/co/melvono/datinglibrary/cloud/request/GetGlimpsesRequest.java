/*
 * Carries a count and excluded ids alongside the inherited credentials; the ids come either as a
 * whole list or one at a time.
 */
package co.melvono.datinglibrary.cloud.request;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class GetGlimpsesRequest extends AuthenticatedRequest {

	protected int count;
	protected List<String> excludeIds;

	public void setCount(int count) {
		this.count = count;
	}

	public void setExcludeIds(List<String> excludeIds) {
		this.excludeIds = excludeIds;
	}

	public void addExcludeId(String excludeId) {
		// Creates the list lazily, so adding works before or without setExcludeIds.
		if (excludeIds == null) {
			excludeIds = new ArrayList<>();
		}
		excludeIds.add(excludeId);
	}
}
