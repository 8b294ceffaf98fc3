/*
 * Records each restored product id as a RestoredEntry tagged with the request's app code, then
 * reports the outcome to the manager.
 */
package kr.co.sysavan.ssiap;

import java.util.ArrayList;

final class RestoreResultRunnable implements Runnable {
	final RestoreCallbackAdapter adapter;
	private final ArrayList<String> restoredIds;
	
	RestoreResultRunnable(RestoreCallbackAdapter adapter, ArrayList<String> restoredIds) {
		this.adapter = adapter;
		this.restoredIds = restoredIds;
	}
	
	public final void run()
	{
		// A null list stays ERROR_SYSTEM_ERROR and an empty one gives
		// SUCCESS_BUT_NO_PURCHASED_ITEM; e.g. ["a","b"] adds two entries and gives SUCCESS.
		ResultCode restoreResult = ResultCode.ERROR_SYSTEM_ERROR;
		if (restoredIds != null)
		{
			for (String productId : restoredIds)
			{
				RestoredEntry item = new RestoredEntry();
				item.store = (String)adapter.handler.manager.currentRequestData;
				item.productId = productId;
				adapter.handler.manager.restoredEntries.add(item);
			}
			if (restoredIds.size() == 0)
			{
				restoreResult = ResultCode.SUCCESS_BUT_NO_PURCHASED_ITEM;
			} else {
				restoreResult = ResultCode.SUCCESS;
			}
		}
		adapter.handler.manager.onStoreResult(restoreResult, null);
	}
}
