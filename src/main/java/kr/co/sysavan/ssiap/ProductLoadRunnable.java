/*
 * Defers manager.queryItemDetails with the captured ids and callback until run; the collection
 * reference is kept as given, so changes made to it before run are seen.
 */
package kr.co.sysavan.ssiap;

import java.util.Collection;

final class ProductLoadRunnable implements Runnable {
	private final ItemsLoadedCallback callback;
	final PurchaseManager manager;
	private final Collection<String> productIds;
	ProductLoadRunnable(PurchaseManager manager, Collection<String> productIds,
			ItemsLoadedCallback callback) {
		this.manager = manager;
		this.productIds = productIds;
		this.callback = callback;
	}
	@Override
	public final void run() {
		manager.queryItemDetails(productIds, callback);
	}
}
