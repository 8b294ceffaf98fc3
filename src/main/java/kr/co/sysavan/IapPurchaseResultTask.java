/*
 * Turns a store purchase result into a call to SSGameIAP. A success, or an already-purchased error
 * on a non-consumable item, waits for SSGameIAP.doAfterConsumeAll and then reports the product as
 * purchased through IapConsumeDoneTask; other results are reported at once.
 */
package kr.co.sysavan;

import kr.co.sysavan.ssiap.ResultCode;

final class IapPurchaseResultTask implements Runnable {
    final IapPurchaseCallback owner;
    private final int type;
    private final ResultCode result;
    private final String productId;

    IapPurchaseResultTask(IapPurchaseCallback owner, ResultCode result, int type, String productId) {
        this.owner = owner;
        this.result = result;
        this.type = type;
        this.productId = productId;
    }

    @Override
    public final void run() {
        // type holds an IapItemType ordinal, so the non-consumable check compares ordinals; an
        // already-purchased consumable falls through to the failure branch.
        if (result == ResultCode.SUCCESS || (type == IapItemType.SSGameIAPItemTypeNonConsumable.ordinal() && result == ResultCode.ERROR_PURCHASED_ALREADY)) {
            SSGameIAP.doAfterConsumeAll(new IapConsumeDoneTask(this, productId));
        } else if (result == ResultCode.ERROR_PURCHASE_CANCEL) {
            // Cancelling reports PurchaseTypeNone; every other failure code gets
            // PurchaseTypeFailed. Values are enum ordinals, so reordering PurchaseType changes
            // what the receiver sees.
            SSGameIAP.SSGameIAP_PurchaseProductResult(productId, PurchaseType.PurchaseTypeNone.ordinal());
        } else {
            SSGameIAP.SSGameIAP_PurchaseProductResult(productId, PurchaseType.PurchaseTypeFailed.ordinal());
        }
    }
}
