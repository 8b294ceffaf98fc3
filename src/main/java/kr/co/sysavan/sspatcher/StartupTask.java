/*
 * Runs when the patch flow starts. It fills updateInfo from a stored version.json and cachedData
 * from the stored list file when either is missing. If the patcher is not busy and no version info
 * could be loaded, it shows a notice whose button restarts the app. Otherwise, with version info
 * present, it logs the app start and dismisses any progress dialog. It then calls
 * patchCompleteListener.onDone unless the skip check rejects it.
 */
package kr.co.sysavan.sspatcher;

import android.app.AlertDialog;

import kr.co.sysavan.sspatcher.messages.LocalizedMessages;

import org.json.JSONException;
import org.json.JSONObject;

final class StartupTask implements Runnable {
    final SSPatcher patcher;

    StartupTask(SSPatcher patcher) {
        this.patcher = patcher;
    }

    @Override
    public void run() {
        if (this.patcher.updateInfo == null) {
            String versionJson = this.patcher.fileStore.readInternalString("version.json");
            if (versionJson.length() > 0)
                this.patcher.updateInfo = this.patcher.parseVersionInfo(versionJson);
        }

        if (this.patcher.updateInfo != null && this.patcher.cachedData == null) {
            // A fresh PatchInfo is stored even when the list file is empty or fails to parse. As a
            // result, cachedData is not null past this point while updateInfo is set.
            this.patcher.cachedData = new PatchInfo(this.patcher);
            String listJson = this.patcher.fileStore.readInternalString(this.patcher.updateInfo.localPath);
            if (listJson.length() > 0) {
                try {
                    JSONObject jsnData = new JSONObject(listJson);
                    this.patcher.cachedData.versionCode = jsnData.optInt(PatchInfo.VERSION, -1);
                    this.patcher.cachedData.payload = jsnData.optString(PatchInfo.DATA, "");
                } catch (JSONException e) {
                    Logger.debug("sspatcher", e.toString());
                }
            }
        }

        if (!this.patcher.busy && (this.patcher.updateInfo == null || (this.patcher.updateInfo.url.length() > 0 && this.patcher.cachedData == null))) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.patcher.activity);
            builder.setMessage(LocalizedMessages.forContext(this.patcher.application).serverConnectFailedMessage());
            builder.setTitle(LocalizedMessages.forContext(this.patcher.application).noticeTitle());
            builder.setPositiveButton(LocalizedMessages.forContext(this.patcher.application).okButton(),
                    new RetryClickListener(this));
            WebLogManager.getInstance().logEvent("patcher_error", "msg", "first_connection_failed");
            builder.show();
        } else if (this.patcher.updateInfo != null) {
            Boolean check = true;
            Boolean paidUser = AppProperties.isPaidUser(this.patcher.application);
            WebLogManager.getInstance().logEvent("start_app", "pu", paidUser ? "y" : "n");
            WebLogManager.getInstance().sendUbidOnce();
            WebLogManager.getInstance().setSendThreshold(1);

            if (this.patcher.progressDialog != null) {
                try {
                    // A failure while dismissing is only logged. progressDialog is cleared in
                    // either case, so later code sees no dialog.
                    this.patcher.progressDialog.dismiss();
                } catch (Exception e) {
                    Logger.error("sspatcher", "", e);
                }

                this.patcher.progressDialog = null;
            }

            // With allowSkip set, onDone runs only if checkUpdate returns true.
            if (this.patcher.allowSkip)
                check = this.patcher.checkUpdate(this.patcher.activity);

            if (this.patcher.patchCompleteListener != null && check)
                this.patcher.patchCompleteListener.onDone();
        }
    }
}
