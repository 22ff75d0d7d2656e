package co.melvono.datinglibrary.cloud.request;

/**
 * Body of /purchase: the store receipt of a purchase, for the server to verify.
 */
public class PurchaseRequest extends AuthenticatedRequest {

	protected String method;
	protected String receipt;
	protected String orderId;
	protected String productId;

	public void setMethod(String method) {
		this.method = method;
	}

	public void setReceipt(String receipt) {
		this.receipt = receipt;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}
}
