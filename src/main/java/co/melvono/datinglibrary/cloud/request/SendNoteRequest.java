package co.melvono.datinglibrary.cloud.request;

/**
 * Credentials come from the base class; message and they stay null until set.
 */
public class SendNoteRequest extends AuthenticatedRequest {

	protected String message;
	protected String they;
	/**
	 * Defaults to false, so a note counts as sent after a match unless setPrematch(true) is
	 * called.
	 */
	protected boolean prematch;

	/**
	 * Getter for the note message.
	 *
	 * @return - string message.
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * Setter for the note message.
	 *
	 * @param message - string message.
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Getter for the recipient (dating)user.
	 *
	 * @return - the recipient user string.
	 */
	public String getThey() {
		return they;
	}

	/**
	 * Setter for the recipient (dating)user.
	 *
	 * @param they - the recipient user string.
	 */
	public void setThey(String they) {
		this.they = they;
	}

	/**
	 * Setter for the prematch value of the request.
	 *
	 * @param prematch - whether the note is sent before a match.
	 */
	public void setPrematch(boolean prematch) {
		this.prematch = prematch;
	}

	/**
	 * Getter for the prematch value of the request.
	 *
	 * @return - whether the note is sent before a match.
	 */
	public boolean isPrematch() {
		return prematch;
	}
}
