/*
 * Runnable that reports a store result to PurchaseManager. For SUCCESS,
 * SUCCESS_BUT_NO_PURCHASED_ITEM and ERROR_PURCHASED_ALREADY it first refreshes purchases, so the
 * result is delivered after the refresh call.
 */
package kr.co.sysavan.ssiap;

final class PurchaseResultNotifier implements Runnable
{
    final AlipayStore store;
    private final ResultCode resultCode;
    
    PurchaseResultNotifier(final AlipayStore store, final ResultCode resultCode) {
        this.store = store;
        this.resultCode = resultCode;
    }
    
    @Override
    public final void run() {
        if (this.resultCode == ResultCode.SUCCESS || this.resultCode == ResultCode.SUCCESS_BUT_NO_PURCHASED_ITEM || this.resultCode == ResultCode.ERROR_PURCHASED_ALREADY) {
            PurchaseManager.getInstance().refreshPurchases();
        }
        PurchaseManager.getInstance().onStoreResult(this.resultCode, null);
    }
}
