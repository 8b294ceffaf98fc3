/*
 * Passed to PurchaseManager.consumeItems by IapRestoreTask; each isCancelled query runs the stored
 * onDone Runnable and answers true.
 */
package kr.co.sysavan;

import kr.co.sysavan.ssiap.CancelCheck;

final class IapRestoreCallback implements CancelCheck {
    final IapRestoreTask owner;
    private final Runnable onDone;

    IapRestoreCallback(IapRestoreTask owner, Runnable onDone) {
        this.owner = owner;
        this.onDone = onDone;
    }

    @Override
    public final boolean isCancelled() {
        onDone.run();
        return true;
    }
}
