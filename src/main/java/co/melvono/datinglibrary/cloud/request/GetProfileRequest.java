/*
 * Standalone holder of a profile id and credentials, all set once in the constructor; unlike
 * AuthenticatedRequest, it stores client exactly as given, with no platform prefix.
 */
package co.melvono.datinglibrary.cloud.request;

public class GetProfileRequest {

	protected String profileFacebookId;
	protected String guid;
	protected String facebookId;
	protected String client;

    public GetProfileRequest(String profileFacebookId, String guid, String facebookId, String client) {
        this.profileFacebookId = profileFacebookId;
        this.guid = guid;
        this.facebookId = facebookId;
        this.client = client;
    }

}
