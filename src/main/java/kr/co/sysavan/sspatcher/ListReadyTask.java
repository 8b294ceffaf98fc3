/*
 * Resets the shared downloader and picks the hook that decides the next step. In debug mode with
 * an event handler set, the cached payload goes to that handler. With debug mode off, a check-file
 * listener, if set, gets the payload and the downloader. With debug mode off and no check-file
 * listener, a set check listener is invoked and qualifying events from updateInfo are queued; in
 * that branch the patcher then moves on regardless.
 */
package kr.co.sysavan.sspatcher;

import java.util.Iterator;

/**
 * Builds the download list from the version's image events and hands it to StateCheckFileAndDownload.
 */
final class ListReadyTask implements Runnable {
    final SSPatcher patcher;

    ListReadyTask(SSPatcher patcher) {
        this.patcher = patcher;
    }

    @Override
    public void run() {
        // Clearing index, items and names first means each path starts from an empty list. The
        // count-based finish checks in DownloadStartTask then see only this run's entries.
        this.patcher.downloader.index = 0;
        this.patcher.downloader.items.clear();
        this.patcher.downloader.names.clear();

        if (this.patcher.debugMode) {
            if (this.patcher.eventHandler != null) {
                if (this.patcher.progressDialog != null && this.patcher.progressType == DialogStyle.ProgressBarType)
                    this.patcher.progressDialog.setProgress(1);
                String latestPayload = this.patcher.cachedData.payload;
                this.patcher.eventHandler.accept(latestPayload);
                return;
            }
        } else if (this.patcher.checkFileListener != null) {
            if (this.patcher.progressDialog != null && this.patcher.progressType == DialogStyle.ProgressBarType)
                this.patcher.progressDialog.setProgress(1);

            String latestPayload = this.patcher.cachedData.payload;
            this.patcher.checkFileListener.check(latestPayload, this.patcher.downloader);
            // The check-file listener owns the next step, so no state change is made here.
            return;
        } else {
            if (this.patcher.checkListener != null) {
                // checkListener.get() runs only when both the latest and the previous list data
                // exist. The event queuing below does not depend on that check.
                if (this.patcher.cachedData != null && this.patcher.previousInfo != null) {
                    Logger.debug("sspatcher", "mLatestListConfig != null && mPrevListConfig != null");
                    if (this.patcher.progressDialog != null && this.patcher.progressType == DialogStyle.ProgressBarType)
                        this.patcher.progressDialog.setProgress(1);

                    this.patcher.checkListener.get();
                }

                if (this.patcher.updateInfo.events != null) {
                    Iterator<PatchEvent> eventIterator = this.patcher.updateInfo.events.iterator();

                    while(eventIterator.hasNext()) {
                        PatchEvent event = eventIterator.next();
                        // Only image events whose url, checksum and local path are all non-null are
                        // queued. Any other entry is skipped.
                        if (event.action.kind == DialogKind.Image && event.action.url != null && event.action.checksum != null && event.action.localPath != null)
                            this.patcher.downloader.addItem(event.action.url, event.action.checksum, event.action.localPath, true);
                    }
                }
            }

            this.patcher.setState(UpdateState.StateCheckFileAndDownload);
        }
    }
}
