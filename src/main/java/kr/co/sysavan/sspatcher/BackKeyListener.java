/*
 * Handles the back key while an event overlay is shown. On key-down it records a close on the
 * event and removes the overlay layout from the patcher. It then reports false to the patcher's
 * closed listener, if one is set, and consumes the key.
 */
package kr.co.sysavan.sspatcher;

import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

final class BackKeyListener implements View.OnKeyListener {

    final SSPatcher patcher;
    private final PatchEvent event;
    private final RelativeLayout layout;

    BackKeyListener(SSPatcher patcher, PatchEvent event, RelativeLayout layout) {
        this.patcher = patcher;
        this.event = event;
        this.layout = layout;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only ACTION_DOWN is handled, so the matching key-up falls through to return false
            // and the close runs once per press.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                event.onClose();
                // 이벤트 알림화면을 없앤다.
                patcher.removeOverlay(layout);
                // 완료했음을 알린다.
                if (patcher.eventClosedListener != null) {
                    patcher.eventClosedListener.onChanged(false);
                }
                return true;
            }
        }
        return false;
    }
}
