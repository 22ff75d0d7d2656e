/*
 * Wraps a success body whose reported flag is read through getReported.
 */
package co.melvono.datinglibrary.cloud.response;

public class ReportUserResponse {
	public SuccessResponse success;

	public class SuccessResponse {
		public boolean reported;

		public boolean getReported() {
			return reported;
		}
	}
}
