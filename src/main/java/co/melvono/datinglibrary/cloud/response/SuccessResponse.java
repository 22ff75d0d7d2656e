/*
 * Holds one field of its own type, so one SuccessResponse can wrap another instance of the same
 * class.
 */
package co.melvono.datinglibrary.cloud.response;

public class SuccessResponse {
	
	public SuccessResponse success;
	
	public SuccessResponse getSuccess() {
		return success;
	}
	
	public void setSuccess(SuccessResponse success) {
		this.success = success;
	}
}
