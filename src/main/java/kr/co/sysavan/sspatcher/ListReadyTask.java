package kr.co.sysavan.sspatcher;

import java.util.Iterator;

/**
 * Builds the download list from the version entries and hands it to StateCheckFileAndDownload.
 */
final class ListReadyTask implements Runnable {
    final SSPatcher patcher;

    ListReadyTask(SSPatcher patcher) {
        this.patcher = patcher;
    }

    @Override
    public void run() {
        // The index and both lists are reset first, so progress counts start from zero on every
        // run.
        this.patcher.downloader.index = 0;
        this.patcher.downloader.items.clear();
        this.patcher.downloader.names.clear();

        // In debug mode with no eventHandler, nothing further happens and the state is not
        // advanced.
        if (this.patcher.debugMode) {
            if (this.patcher.eventHandler != null) {
                if (this.patcher.progressDialog != null && this.patcher.progressType == DialogStyle.ProgressBarType)
                    this.patcher.progressDialog.setProgress(1);
                KeyValidator eventHandler = this.patcher.eventHandler;
                String latestPayload = this.patcher.cachedData.payload;
                String prevPayload = this.patcher.previousInfo.payload;
                eventHandler.accept(latestPayload);
                // The event handler owns the next step, so no state change is made here.
                return;
            }
        } else if (this.patcher.noticeListener != null) {
            if (this.patcher.progressDialog != null && this.patcher.progressType == DialogStyle.ProgressBarType)
                this.patcher.progressDialog.setProgress(1);

            ConditionChecker noticeListener = this.patcher.noticeListener;
            String latestPayload = this.patcher.cachedData.payload;
            String prevPayload = this.patcher.previousInfo.payload;
            noticeListener.check(latestPayload, this.patcher.downloader);
            // The notice listener owns the next step, so no state change is made here.
            return;
        } else {
            if (this.patcher.checkListener != null) {
                if (this.patcher.cachedData != null && this.patcher.previousInfo != null) {
                    Logger.debug("sspatcher", "mLatestListConfig != null && mPrevListConfig != null");
                    if (this.patcher.progressDialog != null && this.patcher.progressType == DialogStyle.ProgressBarType)
                        this.patcher.progressDialog.setProgress(1);

                    BooleanProvider checkListener = this.patcher.checkListener;
                    String latestPayload = this.patcher.cachedData.payload;
                    String prevPayload = this.patcher.previousInfo.payload;
                    EntryCollection tmpItems = this.patcher.downloader;
                    checkListener.get();
                }

                if (this.patcher.updateInfo.entries != null) {
                    Iterator entryIterator = this.patcher.updateInfo.entries.iterator();

                    while(entryIterator.hasNext()) {
                        PatchEvent cfgPromoSlot = (PatchEvent)entryIterator.next();
                        // Only image entries whose url, checksum and local path are all non-null are
                        // queued. Any other entry is skipped.
                        if (cfgPromoSlot.action.kind == DialogKind.Image && cfgPromoSlot.action.url != null && cfgPromoSlot.action.checksum != null && cfgPromoSlot.action.localPath != null)
                            this.patcher.downloader.addItem(cfgPromoSlot.action.url, cfgPromoSlot.action.checksum, cfgPromoSlot.action.localPath, Boolean.valueOf(true));
                    }
                }
            }

            // Only this branch advances the state itself.
            this.patcher.setState(UpdateState.StateCheckFileAndDownload);
        }
    }
}
