/*
 * Pairs a media type string with a media URL, both as public fields.
 */
package co.melvono.datinglibrary.cloud.response;

public class Glimpse {
	
	public String mediaType;
	public String mediaUrl;

}
