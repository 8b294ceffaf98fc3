package kr.co.sysavan.sspatcher;

import android.content.DialogInterface;

/**
 * Cancel button handler for the update prompt. It only records a patcher_update event with
 * button=cancel and takes no other action on the patcher.
 */
final class UpdateCancelListener implements DialogInterface.OnClickListener {
    final SSPatcher patcher;

    UpdateCancelListener(SSPatcher patcher) {
        this.patcher = patcher;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        WebLogManager.getInstance().logEvent("patcher_update", "button", "cancel");
    }
}
