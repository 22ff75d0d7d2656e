package co.melvono.datinglibrary.cloud.request;

/**
 * Adds only the other user to the inherited credentials.
 */
public class GetMutualFriendsRequest extends AuthenticatedRequest {

	protected String they;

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
}
