/*
 * Defers manager.purchaseItem with the captured product id, result filter and two JSON payloads
 * until run is called, keeping the references as given.
 */
package kr.co.sysavan.ssiap;

import org.json.JSONObject;

final class PurchaseRunnable implements Runnable {
	private final JSONObject purchaseData;
	private final String itemId;
	final PurchaseManager manager;
	private final ResultFilter callback;
	private final JSONObject extraData;
	
	PurchaseRunnable(PurchaseManager manager, String productId,
			ResultFilter callback, JSONObject purchaseData,
			JSONObject extraData)
	{
		this.manager = manager;
		this.itemId = productId;
		this.callback = callback;
		this.purchaseData = purchaseData;
		this.extraData = extraData;
	}
	
	@Override
	public final void run()
	{
		manager.purchaseItem(itemId, callback, purchaseData, extraData);
	}
}
