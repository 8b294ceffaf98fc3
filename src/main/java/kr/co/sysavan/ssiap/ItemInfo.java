package kr.co.sysavan.ssiap;

/**
 * One order in the purchase history; payload is the order's JSON text (pay times).
 */
public final class ItemInfo {
	public final String orderId;
	public final String productId;
	public final String payload;
	public final String purchaseData;
	public final String dataSignature;

	public ItemInfo(String orderId, String productId, String payload, String purchaseData, String dataSignature) {
		this.orderId = orderId;
		this.productId = productId;
		this.payload = payload;
		this.purchaseData = purchaseData;
		this.dataSignature = dataSignature;
	}
}
