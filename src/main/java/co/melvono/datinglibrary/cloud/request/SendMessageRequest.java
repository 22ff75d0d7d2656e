/*
 * Collects one outgoing message's fields through setters only. firebaseSendTime is a boxed Long,
 * so, like every other field, it stays null rather than 0 until set.
 */
package co.melvono.datinglibrary.cloud.request;

/**
 * Body of /send_message. media is left null for a text message.
 */
public class SendMessageRequest extends AuthenticatedRequest {

	protected String message;
	protected String media;
	protected String toFacebookId;
	protected String firebaseKey;
	protected Long firebaseSendTime;

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public void setToFacebookId(String toFacebookId) {
		this.toFacebookId = toFacebookId;
	}

	public void setFirebaseKey(String firebaseKey) {
		this.firebaseKey = firebaseKey;
	}

	public void setFirebaseSendTime(Long firebaseSendTime) {
		this.firebaseSendTime = firebaseSendTime;
	}
}
