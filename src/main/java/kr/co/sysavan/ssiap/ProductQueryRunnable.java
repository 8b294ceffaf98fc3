package kr.co.sysavan.ssiap;

import java.util.Collection;

final class ProductQueryRunnable implements Runnable {
	final PurchaseManager manager;
	private final Collection productIds;
	private final CancelCheck callback;
	
	ProductQueryRunnable(PurchaseManager manager, Collection productIds,
			CancelCheck cancelCheck)
	{
		this.callback = cancelCheck;
		this.manager = manager;
		this.productIds = productIds;
	}
	
	@Override
	public final void run()
	{
		manager.consumeItems(productIds, callback);
	}
}
