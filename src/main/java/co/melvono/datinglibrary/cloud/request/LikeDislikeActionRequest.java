package co.melvono.datinglibrary.cloud.request;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of /bulk_like_dislike_action: the stored decisions, sent in one request.
 */
public class LikeDislikeActionRequest extends AuthenticatedRequest {

	protected List<Decision> decisions = new ArrayList<Decision>();

	public void addDecision(Decision decision) {
		this.decisions.add(decision);
	}

	/**
	 * One like or dislike on the profile named by interestIdentifier.
	 */
	public static class Decision {

		protected String interestIdentifier;
		protected String action;
		protected Boolean prematch;
		protected String source;

		public void setInterestIdentifier(String interestIdentifier) {
			this.interestIdentifier = interestIdentifier;
		}

		public void setAction(String action) {
			this.action = action;
		}

		public void setPrematch(Boolean prematch) {
			this.prematch = prematch;
		}

		public void setSource(String source) {
			this.source = source;
		}
	}
}
