package kr.co.sysavan.sspatcher;

import android.content.DialogInterface;

/**
 * OK button handler for the update prompt. It logs a patcher_update event with button=ok before
 * calling openStore on the patcher.
 */
final class UpdateOkListener implements DialogInterface.OnClickListener {
    final SSPatcher patcher;

    UpdateOkListener(SSPatcher patcher) {
        this.patcher = patcher;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        WebLogManager.getInstance().logEvent("patcher_update", "button", "ok");
        this.patcher.openStore();
    }
}
