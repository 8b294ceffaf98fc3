/*
 * Posted to the patcher's handler by DownloadResponseHandler after the last download. It calls
 * shutdown on the executor only when shutdownAfter is set, which marks a pool created just for
 * that download run.
 */
package kr.co.sysavan.sspatcher;

import java.util.concurrent.ThreadPoolExecutor;

final class ExecutorShutdownTask implements Runnable {
    final DownloadResponseHandler parent;
    private final boolean shutdownAfter;
    private final ThreadPoolExecutor executor;

    ExecutorShutdownTask(DownloadResponseHandler parent, boolean shutdownAfter, ThreadPoolExecutor executor) {
        this.parent = parent;
        this.shutdownAfter = shutdownAfter;
        this.executor = executor;
    }

    @Override
    public void run() {
        if (this.shutdownAfter)
            this.executor.shutdown();
    }
}
