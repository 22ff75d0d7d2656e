package co.melvono.datinglibrary.cloud.response;

/**
 * Reply of /upload: the identifier and URL the server gave the uploaded media.
 */
public class UploadResponse {

	public SuccessResponse success;

	public static class SuccessResponse {

		protected String identifier;
		protected String imageUrl;

		public String getIdentifier() {
			return identifier;
		}

		public String getImageUrl() {
			return imageUrl;
		}
	}
}
