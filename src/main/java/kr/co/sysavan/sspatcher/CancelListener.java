/*
 * Handles cancel of an event dialog: logs it, records a close on the event and reports false to
 * the patcher's closed listener, if one is set.
 */
package kr.co.sysavan.sspatcher;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {

    final SSPatcher patcher;
    private final PatchEvent event;

    CancelListener(SSPatcher patcher, PatchEvent event) {
        this.patcher = patcher;
        this.event = event;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Logger.logDebug("sspatcher", "cancel");
        // 닫기를 기록한다.
        event.onClose();
        // 완료했음을 알린다.
        if (patcher.eventClosedListener != null) {
            patcher.eventClosedListener.onChanged(false);
        }
    }
}
