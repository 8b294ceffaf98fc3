package kr.co.sysavan.ssiap;

/**
 * One order in the purchase history; payload is the order's JSON text (pay times). The store's purchase data and
 * signature are not kept (nothing reads them).
 */
public final class ItemInfo {
	public final String orderId;
	public final String productId;
	public final String payload;

	public ItemInfo(String orderId, String productId, String payload, String purchaseData, String dataSignature) {
		this.orderId = orderId;
		this.productId = productId;
		this.payload = payload;
	}
}
