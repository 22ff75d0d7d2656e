/*
 * Exposes a package-private success flag through a public getter; the flag defaults to false.
 */
package co.melvono.datinglibrary.cloud.response;

public class TrackEventResponse {

	boolean success;
	
	public boolean getSuccess (){
		return success;
	}
}
