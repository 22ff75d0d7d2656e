package co.melvono.datinglibrary.cloud.request;

/**
 * Request for the blocking of the (dating) user.
 */
public class BlockUserRequest extends AuthenticatedRequest {

	/**
	 * Only the other user and a reason are added here; the credentials are set through the base
	 * class.
	 */
	protected String they;
	protected String reason;

	/**
	 * Get the (dating) user string.
	 *
	 * @return - the dating user.
	 */
	public String getThey() {
		return they;
	}

	/**
	 * Set the (dating) user string.
	 *
	 * @param they - the dating user.
	 */
	public void setThey(String they) {
		this.they = they;
	}

	/**
	 * Getter for the reason string of the blocked user.
	 *
	 * @return - reason string.
	 */
	public String getReason() {
		return reason;
	}

	/**
	 * Setter for the reason string of the blocked user.
	 *
	 * @param reason - reason string.
	 */
	public void setReason(String reason) {
		this.reason = reason;
	}
}
