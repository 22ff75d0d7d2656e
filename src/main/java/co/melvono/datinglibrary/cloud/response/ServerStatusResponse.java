package co.melvono.datinglibrary.cloud.response;

public class ServerStatusResponse {
	
	public SuccessResponse success;    
	
	// Replaces the success body with one carrying the given backend status.
	public void setStatus(boolean status) {
		success = new SuccessResponse();
		success.backend = status;
	}
	
	public class SuccessResponse {
		public String description;
		public boolean backend;
		/**
		 * Returns false when the body omitted backend, the same as an explicit false.
		 */
		public boolean getBackend() {
			return backend;
		}
	}
}
