package kr.co.sysavan.sspatcher;

import android.content.DialogInterface;

/**
 * Handles the update dialog being cancelled, such as by the back key, and records it as the same
 * cancel event that the cancel button logs.
 */
final class UpdateDialogCancelListener implements DialogInterface.OnCancelListener {
    final SSPatcher patcher;

    UpdateDialogCancelListener(SSPatcher patcher) {
        this.patcher = patcher;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        WebLogManager.getInstance().logEvent("patcher_update", "button", "cancel");
    }
}
