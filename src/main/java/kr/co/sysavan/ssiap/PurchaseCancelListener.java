/*
 * Handles cancelling the purchase confirm dialog, for example with the back key: it logs the same
 * pay_btn_cancel event as the No button and reports ERROR_PURCHASE_CANCEL, so both ways out end
 * the same way.
 */
package kr.co.sysavan.ssiap;

import android.content.DialogInterface;

import kr.co.sysavan.sspatcher.Logger;
import kr.co.sysavan.sspatcher.WebLogManager;

import org.json.JSONException;
import org.json.JSONObject;

final class PurchaseCancelListener implements DialogInterface.OnCancelListener
{
    PurchaseCancelListener(PurchaseStateHandler handler) {
        this.handler = handler;
    }
    final PurchaseStateHandler handler;
    @Override
    public final void onCancel(DialogInterface dialog)
    {
        JSONObject weblogMessage = new JSONObject();
        try
        {
            weblogMessage.put("event", "pay_btn_cancel");
            // manager.purchaseInfo must be set; a null one throws here, and only JSONException is
            // caught.
            weblogMessage.put("uid", this.handler.manager.purchaseInfo.title);
            weblogMessage.put("time", WebLogManager.currentTimestamp());
            WebLogManager.getInstance().enqueueLog(weblogMessage.toString());
        } catch (JSONException jsonException) {
            Logger.logError("PurchaseManager", "", jsonException);
        }
        handler.manager.onStoreResult(ResultCode.ERROR_PURCHASE_CANCEL, null);
    }
}
