package kr.co.sysavan.sspatcher;

import android.content.DialogInterface;

/**
 * Button handler for StartupTask's connection-failure dialog. Pressing it restarts the app with
 * the patcher's activity as read at click time.
 */
final class RetryClickListener implements DialogInterface.OnClickListener {
    final StartupTask parent;

    RetryClickListener(StartupTask parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.parent.patcher.restartApp(this.parent.patcher.activity);
    }
}
