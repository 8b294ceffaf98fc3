/*
 * Starts the download phase. It deletes every name queued in downloader.names, reports progress 0
 * of the item count, then walks downloader.items. An item whose stored file already has the
 * expected MD5 is counted as done at once. Each other item gets a LiteFileDownloader whose
 * DownloadResponseHandler counts it on completion. Both paths increment the shared
 * downloader.index, and whichever reaches the item count sets StateEnd. The executor is chosen
 * once and handed to every handler so that the last one can shut down a private pool.
 */
package kr.co.sysavan.sspatcher;

import android.os.Build;

import java.util.Iterator;
import java.util.concurrent.ThreadPoolExecutor;

final class DownloadStartTask implements Runnable {
    final SSPatcher patcher;

    DownloadStartTask(SSPatcher patcher) {
        this.patcher = patcher;
    }

    @Override
    public void run() {
        Logger.debug("sspatcher", String.format("download list cnt(%d)", this.patcher.downloader.items.size()));
        Iterator<String> nameIterator = this.patcher.downloader.names.iterator();

        while(nameIterator.hasNext()) {
            String fileName = nameIterator.next();
            Logger.debug("sspatcher", String.format("remove file(%s)", fileName));
            this.patcher.fileStore.deleteInternal(fileName);
        }

        this.patcher.updateProgress(0, this.patcher.downloader.items.size());
        if (this.patcher.downloadProgressListener != null) {
            this.patcher.downloadProgressListener.onProgress(0, this.patcher.downloader.items.size());
        }

        // A private DefaultThreadPool is used only when action logging is on and the API level is
        // 14 or higher. Otherwise the shared ExecutorHolder pool is used, and the handlers never
        // shut it down.
        boolean useOwnPool = this.patcher.actionLogEnabled && Build.VERSION.SDK_INT >= 14;
        ThreadPoolExecutor executor;
        if (useOwnPool) {
            executor = new DefaultThreadPool();
        } else {
            executor = ExecutorHolder.getInstance();
        }

        for (PatchEntry item : this.patcher.downloader.items) {
            Boolean downloadNeeded = true;
            String cachedHash = this.patcher.fileStore.internalMd5(item.localPath);
            // An empty hash skips the comparison, and the item is downloaded.
            if (cachedHash.length() > 0) {
                // The stored file's MD5 is compared case-insensitively with item.checksum. A match
                // counts the item as done without downloading it.
                if (cachedHash.toLowerCase().equals(item.checksum.toLowerCase())) {
                    Logger.debug("sspatcher", String.format("already downloaded(%s,%s,%s)", item.url, item.localPath, item.checksum));
                    downloadNeeded = false;
                    ++this.patcher.downloader.index;
                    this.patcher.updateProgress(this.patcher.downloader.index, this.patcher.downloader.items.size());
                    if (this.patcher.downloadProgressListener != null) {
                        this.patcher.downloadProgressListener.onProgress(this.patcher.downloader.index, this.patcher.downloader.items.size());
                    }
                } else if (item.deleteOld) {
                    Logger.debug("sspatcher", String.format("old file. delete(%s,%s,%s)", item.url, item.localPath, item.checksum));
                    this.patcher.fileStore.deleteInternal(item.localPath);
                }
            }

            if (downloadNeeded) {
                LiteFileDownloader downloadTask = new LiteFileDownloader();
                downloadTask.configure(item.url, LiteFileDownloader.DEFAULT_CONNECT_TIMEOUT, LiteFileDownloader.DEFAULT_READ_TIMEOUT);
                downloadTask.setListener(new DownloadResponseHandler(this, item, downloadTask, useOwnPool, executor));
                downloadTask.execute(executor, new Long[0]);
            }
        }

        // Covers the cases where every item was already present or the list is empty, so no
        // download callback will fire. For example, with 0 items, index 0 >= 0 ends the flow at
        // once.
        if (this.patcher.downloader.index >= this.patcher.downloader.items.size()) {
            Logger.debug("sspatcher", "download finish");
            this.patcher.setState(UpdateState.StateEnd);
        }
    }
}
