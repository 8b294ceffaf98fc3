/*
 * Loads the stored version.json into updateInfo, or sets updateInfo to null when nothing is
 * stored. It then fetches the version file from the patcher's url on the shared executor and
 * leaves the result to VersionResponseHandler. When no stored file exists, the first-install
 * listener, if set, runs before the fetch starts.
 */
package kr.co.sysavan.sspatcher;

final class VersionCheckTask implements Runnable {
    final SSPatcher patcher;

    VersionCheckTask(SSPatcher patcher) {
        this.patcher = patcher;
    }

    @Override
    public void run() {
        AppConfig info = null;
        String json = this.patcher.fileStore.readInternalString("version.json");
        if (json.length() > 0) {
            info = this.patcher.parseVersionInfo(json);
        } else if (this.patcher.firstInstallListener != null) {
            this.patcher.firstInstallListener.execute();
        }
        this.patcher.updateInfo = info;

        LiteFileDownloader task = new LiteFileDownloader();
        Logger.debug("sspatcher", String.format("StateDownLoadVersion:%s", this.patcher.url));
        task.configure(this.patcher.url, LiteFileDownloader.DEFAULT_CONNECT_TIMEOUT, LiteFileDownloader.DEFAULT_READ_TIMEOUT);
        task.setListener(new VersionResponseHandler(this, task));
        task.execute(ExecutorHolder.getInstance(), new Long[0]);
    }
}
