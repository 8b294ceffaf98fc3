/*
 * Dialog button listener with an empty body, so pressing its button only dismisses the dialog, as
 * AlertDialog buttons do by default.
 */
package kr.co.sysavan.sspatcher;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    final SSPatcher patcher;

    NoOpClickListener(SSPatcher patcher) {
        this.patcher = patcher;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
