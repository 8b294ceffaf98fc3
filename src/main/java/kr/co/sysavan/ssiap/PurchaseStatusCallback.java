/*
 * Turns a verification outcome into a posted result: failure posts ERROR_ETC, and success posts
 * SUCCESS or SUCCESS_BUT_NO_PURCHASED_ITEM depending on whether the current user has any purchased
 * rows locally.
 */
package kr.co.sysavan.ssiap;

final class PurchaseStatusCallback implements AlipayCallback
{
    final AlipayStore store;
    
    PurchaseStatusCallback(final AlipayStore store) {
        this.store = store;
    }
    
    @Override
    public final void onVerified(final boolean b) {
        if (b) {
            if (this.store.purchaseDatabase.getPurchasedItems().isEmpty()) {
                this.store.postResult(ResultCode.SUCCESS_BUT_NO_PURCHASED_ITEM);
            }
            else {
                this.store.postResult(ResultCode.SUCCESS);
            }
        }
        else {
            this.store.postResult(ResultCode.ERROR_ETC);
        }
    }
}
