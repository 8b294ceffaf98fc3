package kr.co.sysavan.ssiap;

import java.util.Collection;

final class ProductLoadRunnable implements Runnable {
	private final ItemsLoadedCallback callback;
	final PurchaseManager manager;
	private final Collection productIds;
	ProductLoadRunnable(PurchaseManager manager, Collection collection,
			ItemsLoadedCallback callback) {
		this.manager = manager;
		this.productIds = collection;
		this.callback = callback;
	}
	@Override
	public final void run() {
		manager.queryItemDetails(productIds, callback);
	}
}
