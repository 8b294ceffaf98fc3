/*
 * Turns a restore query result into one call to SSGameIAP.SSGameIAP_RestoreProductResult with a
 * JSON array string and a PurchaseType ordinal.
 */
package kr.co.sysavan;

import org.json.JSONArray;

import kr.co.sysavan.ssiap.ResultCode;

final class RestoreResultRunnable implements Runnable {
	final IapRestoreQueryCallback owner;
	private final ResultCode result;
	private final JSONArray items;

	RestoreResultRunnable(IapRestoreQueryCallback owner, ResultCode result, JSONArray items) {
		this.owner 	= owner;
		this.result = result;
		this.items 	= items;
	}

	public final void run() {
		// SUCCESS and SUCCESS_BUT_NO_PURCHASED_ITEM both count as restored and send items as text
		// with ordinal 2; any other code sends "[]" with the Failed ordinal, 3.
		if (result != ResultCode.SUCCESS && result != ResultCode.SUCCESS_BUT_NO_PURCHASED_ITEM) 
		{
			SSGameIAP.SSGameIAP_RestoreProductResult("[]", PurchaseType.PurchaseTypeFailed.ordinal());
		}
		else 
		{
			SSGameIAP.SSGameIAP_RestoreProductResult(items.toString(), PurchaseType.PurchaseTypeRestored.ordinal());
		}
	}
}
