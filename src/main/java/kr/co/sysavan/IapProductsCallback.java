/*
 * Receives the store's product-load result and runs an IapProductInfoTask with it through
 * SSGameIAP.mQueueMessage, which does the reporting.
 */
package kr.co.sysavan;

import java.util.Map;

import kr.co.sysavan.ssiap.ItemInfoRecord;
import kr.co.sysavan.ssiap.ItemsLoadedCallback;

final class IapProductsCallback implements ItemsLoadedCallback {
    @Override
    public final void onItemsLoaded(boolean success, Map<String, ItemInfoRecord> products) {
        SSGameIAP.mQueueMessage.run(new IapProductInfoTask(this, success, products));
    }
}
