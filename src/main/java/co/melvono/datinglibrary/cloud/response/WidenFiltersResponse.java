/*
 * Holds a widen-filters flag and an updated profile inside a success body, and reads and writes
 * both through outer accessors.
 */
package co.melvono.datinglibrary.cloud.response;

import co.melvono.datinglibrary.cloud.response.GetProfileResponse.SuccessResponse.ResponseProfile;

public class WidenFiltersResponse {
	
	public SuccessResponse success;
	
	public class SuccessResponse {
		
		public boolean widenFilters;
		public ResponseProfile updated;
		
	}
	
	/**
	 * Every accessor here dereferences success, so success must be set before any call or a
	 * NullPointerException follows.
	 */
	public boolean isWidenFilters () {
		return success.widenFilters;
	}
	
	public void setWidenFilters(boolean widenFilters) {
		success.widenFilters = widenFilters;
	}
	
	public ResponseProfile getUpdated () {
		return success.updated;
	}
	
	public void setUpdated (ResponseProfile profile) {
		success.updated = profile;
	}
}
