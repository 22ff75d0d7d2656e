/*
 * Holds a list of match profiles and a list of match metadata, each with a getter and a setter.
 */
package co.melvono.datinglibrary.cloud.response;

import co.melvono.datinglibrary.cloud.response.GetMatchesResponse.SuccessResponse.MatchMetaData;
import co.melvono.datinglibrary.cloud.response.GetProfileResponse.SuccessResponse.ResponseProfile;

import java.util.ArrayList;
import java.util.List;

public class ResponseMatchType {
	
	protected List<ResponseProfile> matchProfiles;
	protected List<MatchMetaData> matchMetaData;
	
	/**
	 * Never returns null: a missing list yields a new empty ArrayList that is not stored, so
	 * adding items to it leaves the field unchanged.
	 */
	public List<ResponseProfile> getMatchProfiles() {
		return matchProfiles != null ? matchProfiles : new ArrayList<ResponseProfile>();
	}
	public List<MatchMetaData> getMatchMetaData() {
		return matchMetaData != null ? matchMetaData : new ArrayList<MatchMetaData>();
	}
	public void setMatchProfiles(List<ResponseProfile> matchProfiles) {
		this.matchProfiles = matchProfiles;
	}
	public void setMatchMetaData(List<MatchMetaData> matchMetaData) {
		this.matchMetaData = matchMetaData;
	}
}
