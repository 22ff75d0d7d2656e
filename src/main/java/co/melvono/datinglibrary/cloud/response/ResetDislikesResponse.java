/*
 * Holds a success body with three public dils counter integers.
 */
package co.melvono.datinglibrary.cloud.response;

public class ResetDislikesResponse {
	public SuccessResponse success;
	
	public class SuccessResponse {
		public int dilsBonus;
		public int dilsDaily;
		public int dilsBought;
	}
}
