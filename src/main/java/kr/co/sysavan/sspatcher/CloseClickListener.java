/*
 * Close-button handler for an event dialog: logs it, records a close on the event and tells the
 * patcher's closed listener, if set, that it closed with false.
 */
package kr.co.sysavan.sspatcher;

import android.content.DialogInterface;

final class CloseClickListener implements DialogInterface.OnClickListener {

    final SSPatcher patcher;
    private final PatchEvent event;

    CloseClickListener(SSPatcher patcher, PatchEvent event) {
        this.patcher = patcher;
        this.event = event;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Logger.logDebug("sspatcher", "close");
        // 닫기를 기록한다.
        event.onClose();
        // 완료했음을 알린다.
        if (patcher.eventClosedListener != null) {
            patcher.eventClosedListener.onChanged(false);
        }
    }
}
