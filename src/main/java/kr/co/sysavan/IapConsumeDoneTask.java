/*
 * Runnable queued after outstanding purchases are consumed; when run it reports its product id to
 * SSGameIAP as purchased, using the PurchaseTypePurchased ordinal.
 */
package kr.co.sysavan;

final class IapConsumeDoneTask implements Runnable {
    final IapPurchaseResultTask owner;
    private final String productId;

    IapConsumeDoneTask(IapPurchaseResultTask owner, String productId) {
        this.owner = owner;
        this.productId = productId;
    }

    @Override
    public final void run() {
        SSGameIAP.SSGameIAP_PurchaseProductResult(productId, PurchaseType.PurchaseTypePurchased.ordinal());
    }
}
