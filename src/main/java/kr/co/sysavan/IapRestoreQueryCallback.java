/*
 * Result filter for a restore query: it resumes PurchaseManager's requests, collects the purchased
 * ids into a JSON array only on SUCCESS or SUCCESS_BUT_NO_PURCHASED_ITEM, and hands result and
 * array to a RestoreResultRunnable on SSGameIAP.mQueueMessage; other results send an empty array.
 */
package kr.co.sysavan;

import org.json.JSONArray;

import kr.co.sysavan.ssiap.PurchaseManager;
import kr.co.sysavan.ssiap.ResultCode;
import kr.co.sysavan.ssiap.ResultFilter;

final class IapRestoreQueryCallback implements ResultFilter {
    @Override
    public final boolean accept(ResultCode result) {
        PurchaseManager.getInstance().resumeRequests();
        JSONArray purchasedIds = new JSONArray();
        if (result == ResultCode.SUCCESS || result == ResultCode.SUCCESS_BUT_NO_PURCHASED_ITEM) {
            for (String id : PurchaseManager.getInstance().getPurchasedIds()) {
                purchasedIds.put(id);
            }
        }
        SSGameIAP.mQueueMessage.run(new RestoreResultRunnable(this, result, purchasedIds));
        return false;
    }

}
