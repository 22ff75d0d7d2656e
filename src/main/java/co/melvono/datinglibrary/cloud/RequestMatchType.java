/*
 * Holds skip and count values exactly as given, without checks.
 */
package co.melvono.datinglibrary.cloud;

public class RequestMatchType {

	protected int skip;
	protected int count;

	public RequestMatchType(int skip, int count) {
		this.skip = skip;
		this.count = count;
	}
}
