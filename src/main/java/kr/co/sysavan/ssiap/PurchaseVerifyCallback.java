/*
 * Gate before a payment: when verification succeeds, it refreshes purchases and sets the
 * restore-from-server flag, then starts payment with the item and receipt unless the product
 * already counts as purchased. Failure posts ERROR_ETC.
 */
package kr.co.sysavan.ssiap;

import org.json.JSONObject;

final class PurchaseVerifyCallback implements AlipayCallback
{
    final AlipayStore store;
    private final ProductDetail item;
    private final JSONObject receipt;
    
    PurchaseVerifyCallback(final AlipayStore store, final ProductDetail item, final JSONObject receipt) {
        this.store = store;
        this.item = item;
        this.receipt = receipt;
    }
    
    @Override
    public final void onVerified(final boolean b) {
        if (b) {
            PurchaseManager.getInstance().refreshPurchases();
            PurchaseManager.markRestoreFromSSServerHistory(true);
            // A product that is already owned ends the flow with ERROR_PURCHASED_ALREADY, and no
            // payment starts.
            if (PurchaseManager.getInstance().isPurchased(this.item.productId)) {
                this.store.postResult(ResultCode.ERROR_PURCHASED_ALREADY);
            }
            else {
                this.store.startPayment(this.item, this.receipt);
            }
        }
        else {
            this.store.postResult(ResultCode.ERROR_ETC);
        }
    }
}
