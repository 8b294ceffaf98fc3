/*
 * Defers a consume request: run passes the stored items and cancel check to
 * PurchaseManager.consumeItems, on whichever thread runs it.
 */
package kr.co.sysavan.ssiap;

import java.util.Collection;

final class ConsumeItemsRunnable implements Runnable {
	final PurchaseManager manager;
	private final Collection<ConsumeItem> consumeItems;
	private final CancelCheck callback;
	
	ConsumeItemsRunnable(PurchaseManager manager, Collection<ConsumeItem> consumeItems,
			CancelCheck cancelCheck)
	{
		this.callback = cancelCheck;
		this.manager = manager;
		this.consumeItems = consumeItems;
	}
	
	@Override
	public final void run()
	{
		manager.consumeItems(consumeItems, callback);
	}
}
