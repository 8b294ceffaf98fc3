/*
 * Merges the purchase metadata delivered to this GetMetaListener with the local database and
 * pushes the merged object back when it has changed. The object holds two maps, receipts and
 * plist, keyed by product id with dots turned into underscores. Local history rows fill in missing
 * receipts and local purchased rows fill in missing plist entries; then every plist entry is
 * written locally as a never-expiring purchase. The AlipayCallback learns the outcome either
 * directly or, after setMeta, through ReceiptSyncCompleteCallback.
 */
package kr.co.sysavan.ssiap;

import android.text.TextUtils;

import kr.co.sysavan.player.GetMetaListener;
import kr.co.sysavan.player.JsonWrapper;
import kr.co.sysavan.ssiap.billing.BillingApi;
import kr.co.sysavan.sspatcher.Logger;
import kr.co.sysavan.sspatcher.WebLogManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ReceiptSyncCallback implements GetMetaListener
{
    final AlipayStore store;
    private final String orderId;
    private final AlipayCallback listener;
    
    ReceiptSyncCallback(final AlipayStore store, final String orderId, final AlipayCallback listener) {
        this.store = store;
        this.orderId = orderId;
        this.listener = listener;
    }
    
    @Override
    public final void onResult(final boolean b, final JsonWrapper jsonWrapper) {
        if (b) {
            final JSONObject object = jsonWrapper.getObject();
            // Snapshot of the response before any change, compared at the end to decide whether
            // anything needs to be sent back.
            final String string = object.toString();
            JSONObject jsonObject;
            // Missing maps are created and attached so the later loops can rely on both existing.
            // Adding them also changes the string, so such a response is sent back whenever the
            // merge succeeds.
            if ((jsonObject = object.optJSONObject("receipts")) == null) {
                jsonObject = new JSONObject();
                try {
                    object.put("receipts", jsonObject);
                }
                catch (JSONException ex) {}
            }
            JSONObject jsonObject2;
            if ((jsonObject2 = object.optJSONObject("plist")) == null) {
                jsonObject2 = new JSONObject();
                try {
                    object.put("plist", jsonObject2);
                }
                catch (JSONException ex2) {}
            }
            boolean b2;
            try {
                // add local receipts and purchases the server does not have yet
                for (final ItemInfo itemInfo : this.store.purchaseDatabase.getHistoryItems()) {
                    if (!TextUtils.isEmpty(itemInfo.productId)) {
                        // Keys replace dots with underscores, so product a.b is stored under a_b;
                        // an entry the server already has is never overwritten.
                        final String replace = itemInfo.productId.replace(".", "_");
                        if (!jsonObject.has(replace)) {
                            String optString = "";
                            String optString2 = "";
                            if (!TextUtils.isEmpty(itemInfo.payload)) {
                                // The payload is parsed as JSON to get its payment times; a
                                // payload that is not JSON throws here and ends the whole merge as
                                // a failure.
                                final JSONObject jsonObject3 = new JSONObject(itemInfo.payload);
                                optString2 = jsonObject3.optString("paytime_utc", "");
                                optString = jsonObject3.optString("paytime_local", "");
                            }
                            final JSONObject jsonObject4 = new JSONObject();
                            jsonObject4.put("sid", itemInfo.productId);
                            jsonObject4.put("cpOrderId", itemInfo.orderId);
                            jsonObject4.put("time_utc", optString2);
                            jsonObject4.put("time_local", optString);
                            jsonObject.put(replace, jsonObject4);
                        }
                    }
                }
                for (final PurchasedItem purchasedItem : this.store.purchaseDatabase.getPurchasedItems()) {
                    if (!TextUtils.isEmpty(purchasedItem.productId)) {
                        final String replace2 = purchasedItem.productId.replace(".", "_");
                        if (!jsonObject2.has(replace2)) {
                            final JSONObject jsonObject5 = new JSONObject();
                            jsonObject5.put("sid", purchasedItem.productId);
                            jsonObject2.put(replace2, jsonObject5);
                        }
                    }
                }
                b2 = true;
            }
            catch (Exception ex4) {
                // On any merge error, the failure is logged and also queued as a web log event;
                // entries added before the error stay in the object.
                Logger.logError("Alipay", "", ex4);
                b2 = false;
                try {
                    final JSONObject jsonObject7 = new JSONObject();
                    jsonObject7.put("event", "err_ssiap_sync");
                    jsonObject7.put("msg1", ex4.getMessage());
                    jsonObject7.put("time", WebLogManager.currentTimestamp());
                    WebLogManager.getInstance().enqueueLog(jsonObject7.toString());
                }
                catch (JSONException ex5) {}
            }
            // store every purchase known to the server locally
            final JSONArray names = jsonObject2.names();
            // This runs even when the merge failed and writes each plist entry under the current
            // user with no expiry; an entry without sid is logged and skipped.
            if (names != null) {
                for (int i = 0; i < names.length(); ++i) {
                    try {
                        final JSONObject jsonObject6 = jsonObject2.getJSONObject(names.getString(i));
                        this.store.purchaseDatabase.addPurchased(this.store.purchaseDatabase.getUserId(), jsonObject6.getString("sid"), 1, BillingApi.NEVER_EXPIRES);
                    }
                    catch (Exception ex3) {
                        Logger.logError("Alipay", "", ex3);
                    }
                }
            }
            final String string2 = object.toString();
            // Only a successful merge that changed the object is sent back, and the listener then
            // hears the result through ReceiptSyncCompleteCallback. Otherwise the listener gets
            // the merge result directly, so an unchanged object still reports true.
            if (b2 && !string2.equals(string)) {
                Logger.logDebug("Alipay", "send to ssplayer\n" + string2);
                this.store.playerSdk.setMeta(this.orderId, JsonWrapper.fromObject(object), new ReceiptSyncCompleteCallback(this, this.listener));
            }
            else {
                this.listener.onVerified(b2);
            }
        }
        else {
            // A failed fetch reports false without touching the database.
            this.listener.onVerified(false);
        }
    }
}
