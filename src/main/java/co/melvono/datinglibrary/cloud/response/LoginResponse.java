/*
 * Holds a login reply as either a success body or an error body with a code and a message.
 */
package co.melvono.datinglibrary.cloud.response;

import java.util.List;

public class LoginResponse {
	
	public SuccessResponse success;    
	public ErrorResponse error;
	
	public class SuccessResponse {
		
		/**
		 * true if login was successful, false otherwise
		 */
		public Boolean logged_in;
		
		public String identifier;
		public List<String> invited_by;
		public String guid;

		/**
		 * Returns the boxed value, so callers get null rather than false when the field was never
		 * set and must check before unboxing.
		 */
		public Boolean getLoggedIn () {
			return logged_in;
		}

		public String getIdentifier() {
			return identifier;
		}

		public List<String> getInvited_by() {
			return invited_by;
		}

		public String getGuid() {
			return guid;
		}
	}
	
	public class ErrorResponse {
		public int code;
		public String message;
	}
}
