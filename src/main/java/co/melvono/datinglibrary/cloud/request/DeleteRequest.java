package co.melvono.datinglibrary.cloud.request;

/**
 * Body of /delete: why the user deletes the account, and a free-text note.
 */
public class DeleteRequest extends AuthenticatedRequest {

	protected String reason;
	protected String note;

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
