/*
 * Handles the result of one file download started by DownloadStartTask. On a finished 200 response
 * it stores the bytes at the item's local path and deletes them again if their MD5 differs from
 * the expected checksum. Whatever the outcome, it advances the shared downloader.index and reports
 * progress, so a failed download still counts as handled. The callback that brings index up to the
 * item count posts an ExecutorShutdownTask to the patcher's handler and moves the patcher to
 * StateEnd.
 */
package kr.co.sysavan.sspatcher;

import java.util.concurrent.ThreadPoolExecutor;

final class DownloadResponseHandler implements ResultCallback {
    final DownloadStartTask parent;
    private final PatchEntry item;
    private final LiteFileDownloader fetchTask;
    /**
     * True when DownloadStartTask created a private DefaultThreadPool for this run. It is passed
     * on so that only that pool is shut down and the shared ExecutorHolder pool stays running.
     */
    private final boolean useOwnPool;
    private final ThreadPoolExecutor executor;

    DownloadResponseHandler(DownloadStartTask parent, PatchEntry item, LiteFileDownloader fetchTask, boolean useOwnPool, ThreadPoolExecutor pool) {
        this.parent = parent;
        this.item = item;
        this.fetchTask = fetchTask;
        this.useOwnPool = useOwnPool;
        this.executor = pool;
    }

    @Override
    public void onResult(int responseCode, Boolean finished, Boolean timeout) {
        Logger.debug("sspatcher", "Result: " + responseCode + " " + finished + " " + timeout + " " + String.format("download file (%s,%s,%s)", this.item.url, this.item.localPath, this.item.checksum));
        if (finished && responseCode == 200) {
            // The file is written before the check, then removed if its MD5 differs from
            // item.checksum.
            this.parent.patcher.fileStore.writeInternalBytes(this.fetchTask.getData(), this.item.localPath);
            String cachedHash = this.parent.patcher.fileStore.internalMd5(this.item.localPath);
            if (!cachedHash.toLowerCase().equals(this.item.checksum.toLowerCase())) {
                Logger.debug("sspatcher", String.format("download file but old. delete it (%s,%s,%s)", this.item.url, this.item.localPath, this.item.checksum));
                this.parent.patcher.fileStore.deleteInternal(this.item.localPath);
            }
        }

        // DownloadStartTask also increments this same index for items already on disk, and the
        // finish check below counts both kinds together.
        ++this.parent.patcher.downloader.index;
        this.parent.patcher.updateProgress(this.parent.patcher.downloader.index, this.parent.patcher.downloader.items.size());
        if (this.parent.patcher.downloadProgressListener != null) {
            this.parent.patcher.downloadProgressListener.onProgress(this.parent.patcher.downloader.index, this.parent.patcher.downloader.items.size());
        }

        // For example, with 3 items of which 1 was already present, the second download callback
        // brings index to 3 and ends the flow.
        if (this.parent.patcher.downloader.index >= this.parent.patcher.downloader.items.size()) {
            this.parent.patcher.handler.post(new ExecutorShutdownTask(this, useOwnPool, executor));
            Logger.debug("sspatcher", "download finish");
            this.parent.patcher.setState(UpdateState.StateEnd);
        }
    }
}
