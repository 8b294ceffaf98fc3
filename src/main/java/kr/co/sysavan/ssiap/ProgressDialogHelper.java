/*
 * Keeps at most one spinner progress dialog and its text; saveState and restoreState carry the
 * text across activity recreation under mPbText, so the dialog reappears with the same message.
 */
package kr.co.sysavan.ssiap;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

final class ProgressDialogHelper {
    ProgressDialog progressDialog;
    String progressText;

    public final void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the text too means a later saveState stores null and restoreState then
            // shows nothing.
            progressDialog = null;
            progressText = null;
        }
    }

    public final void restoreState(Activity activity, Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        progressText = savedInstanceState.getString("mPbText");
        if (progressText != null) {
            showProgress(activity, progressText);
        }
    }

    public final void showProgress(Activity activity, String text) {
        // The old dialog is dismissed before being replaced, so no earlier one stays on screen.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressText = text;

        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Back presses do not close it; dismissDialog or a new showProgress does.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(text);
        progressDialog.show();
    }

    protected final void saveState(Bundle outState) {
        outState.putString("mPbText", progressText);
    }

    public final boolean hasProgressText() {
        return progressText != null;
    }
}
