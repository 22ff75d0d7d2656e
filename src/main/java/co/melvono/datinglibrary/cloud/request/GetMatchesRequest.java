/*
 * Extends the credentials with a map of match types and an integer sort; map entries are added one
 * key at a time, and nothing is read back here.
 */
package co.melvono.datinglibrary.cloud.request;

import co.melvono.datinglibrary.cloud.RequestMatchType;

import java.util.HashMap;

public class GetMatchesRequest extends AuthenticatedRequest {

	public static final String MATCH_TYPE_CHATS = "chats";
	public static final String MATCH_TYPE_NEW_MATCHES = "newMatches";
	public static final String MATCH_TYPE_NOTES = "notes";
	public static final String MATCH_TYPE_ALL = "all";

	protected HashMap<String, RequestMatchType> matchTypes = new HashMap<>();
	protected int matchSort;

	public GetMatchesRequest() {
		super();
	}

	public void addMatchType(String matchType, RequestMatchType type) {
		// A repeated key replaces the earlier type rather than adding a second one.
		matchTypes.put(matchType, type);
	}

	public void setMatchSort(int matchSort) {
		this.matchSort = matchSort;
	}
}
