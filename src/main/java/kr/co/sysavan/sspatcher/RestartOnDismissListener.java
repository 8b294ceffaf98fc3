package kr.co.sysavan.sspatcher;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Restarts the app through the patcher whenever the attached dialog is dismissed, by any means. It
 * uses the activity captured at construction rather than the patcher's current one.
 */
final class RestartOnDismissListener implements DialogInterface.OnDismissListener {
    final SSPatcher patcher;
    private final Activity activity;

    RestartOnDismissListener(SSPatcher patcher, Activity activity) {
        this.patcher = patcher;
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.patcher.restartApp(activity);
    }
}
