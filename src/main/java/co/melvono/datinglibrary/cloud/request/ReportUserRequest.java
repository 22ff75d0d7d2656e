package co.melvono.datinglibrary.cloud.request;

/**
 * Only the reported user and a reason are added; the credentials come from the base class.
 */
public class ReportUserRequest extends AuthenticatedRequest {

	/**
	 * Identifies the reported user by facebook id, whereas BlockUserRequest uses the they field.
	 */
	protected String reportFacebookId;
	protected String reason;

	/**
	 * Getter for the reported user facebook id.
	 *
	 * @return - facebook id of the reported user.
	 */
	public String getReportFacebookId() {
		return reportFacebookId;
	}

	/**
	 * Setter for the reported user facebook id.
	 *
	 * @param reportFacebookId - facebook id of the reported user.
	 */
	public void setReportFacebookId(String reportFacebookId) {
		this.reportFacebookId = reportFacebookId;
	}

	/**
	 * Getter for the reason string of the reported user.
	 *
	 * @return - reason string.
	 */
	public String getReason() {
		return reason;
	}

	/**
	 * Setter for the reason string of the reported user.
	 *
	 * @param reason - reason string.
	 */
	public void setReason(String reason) {
		this.reason = reason;
	}
}
