/*
 * Handles the downloaded version file for VersionCheckTask. A finished 200 response is parsed into
 * an AppConfig, and a parse failure ends the flow. A version other than -1 replaces updateInfo and
 * is saved as version.json. A saved version of 0 ends the flow. Any other version compares app
 * versions to choose between StateDownloadList and StateEnd. A timeout or any other failed
 * response clears updateInfo and ends the flow.
 */
package kr.co.sysavan.sspatcher;

import kr.co.sysavan.sspatcher.messages.LocalizedMessages;

final class VersionResponseHandler implements ResultCallback {
    final VersionCheckTask parent;
    private final LiteFileDownloader fetchTask;

    VersionResponseHandler(VersionCheckTask parent, LiteFileDownloader fetchTask) {
        this.parent = parent;
        this.fetchTask = fetchTask;
    }

    @Override
    public void onResult(int code, Boolean finished, Boolean timeout) {
        // The flow continues only when timeout is false, finished is true and the code is
        // 200. Every other combination goes to the failure branch at the end.
        if (!timeout && finished && code == 200)
        {
            if (finished && code == 200)
            {
                String text = fetchTask.getText();
                Boolean parsed = false;
                AppConfig info = this.parent.patcher.parseVersionInfo(text);
                if (info != null) parsed = true;

                if (!parsed) {
                    LocalizedMessages.forContext(this.parent.patcher.application).filesNotFoundMessage();
                    this.parent.patcher.setState(UpdateState.StateEnd);
                    return;
                }

                // A version of -1 leaves the stored version.json and updateInfo as they were. A
                // version of 0 is still saved but ends the flow without a list download.
                if (info.version != -1) {
                    this.parent.patcher.updateInfo = info;
                    this.parent.patcher.fileStore.writeInternalString(text, "version.json");
                    if (info.version != 0) {
                        // The comparison is on truncated thousandths. For example, appVersion 1.2
                        // gives 1200 and latestAppVersion 1.25 gives 1250, so the flow ends instead of
                        // downloading the list.
                        int currGrade = (int) (this.parent.patcher.appVersion * 1000.0);
                        int minGrade = (int) (info.latestAppVersion * 1000.0);
                        if (currGrade >= minGrade)
                            this.parent.patcher.setState(UpdateState.StateDownloadList);
                        else
                            this.parent.patcher.setState(UpdateState.StateEnd);
                        return;
                    }
                }

                this.parent.patcher.setState(UpdateState.StateEnd);
                return;
            }

            return;
        }

        if (timeout)
            LocalizedMessages.forContext(this.parent.patcher.application).unstableNetworkMessage();
        else
            LocalizedMessages.forContext(this.parent.patcher.application).downloadFailedMessage();

        // Clearing updateInfo here drops what VersionCheckTask loaded from disk, whereas a parse
        // failure above keeps it.
        this.parent.patcher.updateInfo = null;
        this.parent.patcher.setState(UpdateState.StateEnd);
    }
}
