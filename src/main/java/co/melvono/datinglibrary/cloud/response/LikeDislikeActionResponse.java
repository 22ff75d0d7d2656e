/*
 * Carries either a success body, with three dils counters and a matches section, or an error body
 * with a numeric code and a message.
 */
package co.melvono.datinglibrary.cloud.response;

public class LikeDislikeActionResponse {
	
	public SuccessResponse success;    
	public ErrorResponse error;
	
	public class SuccessResponse {
		protected GetMatchesResponse.SuccessResponse.Matches matches;
		public int dilsBonus;
		public int dilsDaily;
		public int dilsBought;
	}
	
	public class ErrorResponse {
		public int code;
		public String message;
	}
}
