/*
 * Receives server restore results and reposts them to manager.mainHandler, so
 * RestoreResultRunnable runs on that handler's thread.
 */
package kr.co.sysavan.ssiap;

import java.util.ArrayList;

final class RestoreCallbackAdapter implements ItemLoadListener {
	final PurchaseStateHandler handler;
	
	RestoreCallbackAdapter(PurchaseStateHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public final void onItemsLoaded(ArrayList<String> purchasedIds) {
		handler.manager.mainHandler.post(new RestoreResultRunnable(this, purchasedIds));
	}
}
