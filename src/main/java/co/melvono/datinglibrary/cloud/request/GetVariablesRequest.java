/*
 * Stores credentials plus an updatedSince date, all fixed at construction; client is kept verbatim
 * instead of getting the android_ prefix that AuthenticatedRequest adds.
 */
package co.melvono.datinglibrary.cloud.request;

import java.util.Date;

public class GetVariablesRequest {

	protected String guid;
	protected String facebookId;
	protected Date updatedSince;
	protected String client;

    public GetVariablesRequest(String guid, String facebookId, Date updatedSince, String client) {
        this.guid = guid;
        this.facebookId = facebookId;
        this.updatedSince = updatedSince;
        this.client = client;
    }
}
