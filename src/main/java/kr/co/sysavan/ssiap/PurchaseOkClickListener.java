/*
 * Handles the Yes button of the purchase confirm dialog: queues a pay_btn_ok web log entry with
 * the item title and a timestamp, then starts the purchase through the store screen.
 */
package kr.co.sysavan.ssiap;

import android.content.DialogInterface;

import kr.co.sysavan.sspatcher.Logger;
import kr.co.sysavan.sspatcher.WebLogManager;

import org.json.JSONException;
import org.json.JSONObject;

final class PurchaseOkClickListener implements DialogInterface.OnClickListener
{
	final PurchaseStateHandler handler;
	PurchaseOkClickListener(PurchaseStateHandler handler) 
	{
		this.handler = handler;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		JSONObject weblogMessage = new JSONObject();
        try
        {
            weblogMessage.put("event", "pay_btn_ok");
            weblogMessage.put("uid", this.handler.manager.purchaseInfo.title);
            weblogMessage.put("time", WebLogManager.currentTimestamp());
            WebLogManager.getInstance().enqueueLog(weblogMessage.toString());
        } catch (JSONException jsonException) {
            Logger.logError("PurchaseManager", "", jsonException);
        }
        // Reached even when logging fails; storeUi must still be attached, since it is
        // dereferenced without a check.
        handler.manager.storeUi.consumeItem(handler.manager.purchaseInfo, handler.manager.developerPayload);
	}
}
