/*
 * Wraps an ItemsLoadedCallback: on success it caches the details in the manager and copies their
 * prices onto matching store items, then forwards the same arguments to the wrapped callback
 * whether or not loading succeeded.
 */
package kr.co.sysavan.ssiap;

import java.util.Map;

final class ItemsLoadedForwarder implements ItemsLoadedCallback {
	private final ItemsLoadedCallback next;
	final PurchaseManager manager;
	ItemsLoadedForwarder(PurchaseManager manager, ItemsLoadedCallback callback) {
		this.manager = manager;
		this.next = callback;
	}
	@Override
	public final void onItemsLoaded(boolean resultState,
			Map<String, ItemInfoRecord> details) {
		if (resultState)
		{
			// Later results replace earlier ones with the same id; details must not be null on
			// success.
			manager.restoredInfos.putAll(details);
			
			for (String productId : details.keySet())
			{
				ProductInfo info = manager.storeItemsById.get(productId);
				
				ItemInfoRecord detail = details.get(productId);
				// Ids unknown to storeItemsById, or mapped to null, are skipped.
				if (info != null && detail != null)
				{
					info.price = detail.price;
					info.localizedPrice = detail.localizedPrice;
				}
			}
		}
		if (next != null) {
			next.onItemsLoaded(resultState, details);
		}
	}
}
