package kr.co.sysavan.ssiap;

import java.util.Date;

/**
 * A product the user owns until endDate; id and productId hold the same product id.
 */
public final class PurchasedItem {
	public final String id;
	public final String productId;
	public final Date endDate;

	public PurchasedItem(String id, int quantity, Date endDate) {
		this.id = id;
		this.productId = id;
		this.endDate = endDate;
	}
}
