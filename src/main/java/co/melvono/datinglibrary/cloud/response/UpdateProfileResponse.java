/*
 * Holds the updated profile inside a success body.
 */
package co.melvono.datinglibrary.cloud.response;

import co.melvono.datinglibrary.cloud.response.GetProfileResponse.SuccessResponse.ResponseProfile;

public class UpdateProfileResponse {
	
	public SuccessResponse success;
	
	public class SuccessResponse {
		public ResponseProfile updated;
	}
	
	/**
	 * Requires success to be non-null, otherwise this throws a NullPointerException.
	 */
	public ResponseProfile getProfile() {
        return success.updated;
    }
}
