package co.melvono.datinglibrary.cloud.response;

/**
 * Reply of /get_messages. Nothing reads its content.
 */
public class GetMessagesResponse {

	public SuccessResponse success;
	public ErrorResponse error;

	public static class SuccessResponse {
	}

	public static class ErrorResponse {
		public int code;
		public String message;
	}
}
