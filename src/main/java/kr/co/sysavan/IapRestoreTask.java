/*
 * Before a restore finishes, consumes any items PurchaseManager still holds when the publishing
 * store is GoogleStoreV3 or AmazonStore. With items pending, onDone runs later through
 * IapRestoreCallback; with none, or for other stores, it runs at once.
 */
package kr.co.sysavan;

import java.util.ArrayList;

import kr.co.sysavan.ssiap.ConsumeItem;
import kr.co.sysavan.ssiap.PurchaseManager;
import kr.co.sysavan.ssiap.StoreType;

final class IapRestoreTask implements Runnable {
    private final Runnable onDone;

    IapRestoreTask(Runnable onDone) {
        this.onDone = onDone;
    }

    @Override
    public final void run() {
        if (SSGameIAP.mPublishingStore == StoreType.GoogleStoreV3
                || SSGameIAP.mPublishingStore == StoreType.AmazonStore) {
            ArrayList<ConsumeItem> items = PurchaseManager.getInstance().getStoredItems();
            if (!items.isEmpty()) {
                PurchaseManager.getInstance().consumeItems(items, new IapRestoreCallback(this, onDone));
                // Returning here keeps onDone from running a second time.
                return;
            }
        }
        onDone.run();
    }
}
