/*
 * Result filter for one purchase request: on any result it first resumes PurchaseManager's request
 * processing, then passes the result, item type and product id to an IapPurchaseResultTask run
 * through SSGameIAP.mQueueMessage.
 */
package kr.co.sysavan;

import kr.co.sysavan.ssiap.PurchaseManager;
import kr.co.sysavan.ssiap.ResultCode;
import kr.co.sysavan.ssiap.ResultFilter;

final class IapPurchaseCallback implements ResultFilter {
    private final int type;
    private final String productId;

    IapPurchaseCallback(int type, String productId) {
        this.type = type;
        this.productId = productId;
    }

    @Override
    public final boolean accept(ResultCode result) {
        PurchaseManager.getInstance().resumeRequests();
        SSGameIAP.mQueueMessage.run(new IapPurchaseResultTask(this, result, type, productId));
        return false;
    }

}
