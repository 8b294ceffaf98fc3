/*
 * Completion listener for the setMeta call made by ReceiptSyncCallback; when the write completes,
 * it reports success to the waiting AlipayCallback.
 */
package kr.co.sysavan.ssiap;

import kr.co.sysavan.player.SetMetaListener;

final class ReceiptSyncCompleteCallback implements SetMetaListener
{
    final ReceiptSyncCallback parent;
    private final AlipayCallback listener;
    
    ReceiptSyncCompleteCallback(final ReceiptSyncCallback parent, final AlipayCallback listener) {
        this.parent = parent;
        this.listener = listener;
    }
    
    @Override
    public final void onComplete() {
        this.listener.onVerified(true);
    }
}
