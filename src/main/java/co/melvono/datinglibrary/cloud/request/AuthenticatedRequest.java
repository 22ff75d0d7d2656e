package co.melvono.datinglibrary.cloud.request;

/**
 * Base class for requests that are authenticated.
 */
public class AuthenticatedRequest {

	protected String user;
	protected String guid;
	protected String facebookId;
	protected String client;

	/**
	 * Leaves every credential null until setAuthenticationCredentials or the setters are called.
	 */
	public AuthenticatedRequest() {
	}

	/**
	 * Create a new authenticated request, this constructor uses the required necessary authenticate
	 * credentials.
	 *
	 * @param platform - platform of the app.
	 * @param guid     - the GUID of the current user
	 */
	public AuthenticatedRequest(String platform, String guid) {
		// The client is always the platform with "android_" in front, so platform "tablet" gives
		// "android_tablet" and a null platform gives "android_null".
		this.client = "android_" + platform;
		this.guid = guid;
	}

	/**
	 * Sets the necessary authentication credentials for the request
	 *
	 * @param platform - platform of the app.
	 * @param guid     - the GUID of the current user
	 */
	public void setAuthenticationCredentials(String platform, String guid) {
		// Uses the same "android_" prefix as the constructor, so the two must stay in step.
		this.client = "android_" + platform;
		this.guid = guid;
	}

	/**
	 * Copies the authentication values from an older request to this one.
	 *
	 * @param request - old {@link co.melvono.datinglibrary.cloud.request.AuthenticatedRequest}
	 *                whose authentication values should be reused
	 */
	public void setAuthenticationCredentials(AuthenticatedRequest request) {
		// Copies only client and guid; user and facebookId are not carried over. The client is
		// already prefixed, so no second prefix is added.
		this.client = request.getClient();
		this.guid = request.getGuid();
	}

	/**
	 * Gets the string with the name of the logged-in user.
	 *
	 * @return - string of the user.
	 */
	public String getUser() {
		return user;
	}

	/**
	 * Sets the string with the name of the logged-in user.
	 *
	 * @param user - string of the user.
	 */
	public void setUser(String user) {
		this.user = user;
	}

	/**
	 * Sets the local GUID of the api user
	 *
	 * @param guid - string local GUID
	 */
	public void setGuid(String guid) {
		this.guid = guid;
	}

	/**
	 * Gets the local GUID of the api user
	 *
	 * @return - the string local GUID
	 */
	public String getGuid() {
		return guid;
	}

	/**
	 * Gets the facebook id string of the logged in user.
	 *
	 * @return - facebook id of the user.
	 */
	public String getFacebookId() {
		return facebookId;
	}

	/**
	 * Sets the facebook id string of the logged in user.
	 *
	 * @param facebookId - facebook id of the user.
	 */
	public void setFacebookId(String facebookId) {
		this.facebookId = facebookId;
	}

	/**
	 * Sets the client name of the api user
	 *
	 * @param client - string client name
	 */
	public void setClient(String client) {
		// Stores the value as given, with no "android_" prefix, unlike
		// setAuthenticationCredentials.
		this.client = client;
	}

	/**
	 * Gets the string of the client name of the api user
	 *
	 * @return - the string client name
	 */
	public String getClient() {
		return this.client;
	}
}
