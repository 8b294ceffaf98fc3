/*
 * OK-button handler for an event dialog: records the OK on the event and reports true to the
 * patcher's closed listener, if set. It then opens the stored URL with an ACTION_VIEW intent.
 */
package kr.co.sysavan.sspatcher;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenUrlClickListener implements DialogInterface.OnClickListener {

    final SSPatcher patcher;
    private final PatchEvent event;
    private final String url;

    OpenUrlClickListener(SSPatcher patcher, PatchEvent event, String url) {
        this.patcher = patcher;
        this.event = event;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 확인을 기록한다.
        event.onOk();
        // 완료했음을 알린다.
        if (patcher.eventClosedListener != null) {
            patcher.eventClosedListener.onChanged(true);
        }
        // 지정한 url을 띄운다.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The intent is started from the application context rather than an activity, so
        // FLAG_ACTIVITY_NEW_TASK is needed to launch it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        patcher.application.startActivity(intent);
    }
}
