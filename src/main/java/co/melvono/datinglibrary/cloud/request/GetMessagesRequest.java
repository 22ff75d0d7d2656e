/*
 * Plain holder of a start date, a list of read incoming ids and two string markers, added to the
 * inherited credentials through getters and setters.
 */
package co.melvono.datinglibrary.cloud.request;

import java.util.Date;
import java.util.List;

@SuppressWarnings("unused")
public class GetMessagesRequest extends AuthenticatedRequest {

	protected Date fromDate;
	protected List<String> incomingMessagesRead;
	protected String readOutgoingLast;
	protected String last;

	public Date getFromDate() {
		return fromDate;
	}

	public void setFromDate(Date fromDate) {
		this.fromDate = fromDate;
	}

	public String getReadOutgoingLast() {
		return readOutgoingLast;
	}

	public void setReadOutgoingLast(String readOutgoingLast) {
		this.readOutgoingLast = readOutgoingLast;
	}

	public List<String> getIncomingMessagesRead() {
		return incomingMessagesRead;
	}

	/**
	 * Keeps the caller's list object itself, so later changes to that list show up in this
	 * request.
	 */
	public void setIncomingMessagesRead(List<String> incomingMessagesRead) {
		this.incomingMessagesRead = incomingMessagesRead;
	}

	public String getLast() {
		return last;
	}

	public void setLast(String last) {
		this.last = last;
	}
}
