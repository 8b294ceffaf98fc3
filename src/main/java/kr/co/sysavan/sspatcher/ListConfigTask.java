/*
 * Decides where the list data for the current version comes from, and does nothing while
 * updateInfo is null. A stored list file that passes the checksum test, or any stored file when
 * checkEnabled is off, is parsed; if that works, the patcher goes straight to StateDiffList.
 * Otherwise an empty url also leads to StateDiffList, and any other url is fetched.
 * ListResponseHandler then fills the same PatchInfo.
 */
package kr.co.sysavan.sspatcher;

import org.json.JSONException;
import org.json.JSONObject;

final class ListConfigTask implements Runnable {
    final SSPatcher patcher;

    ListConfigTask(SSPatcher patcher) {
        this.patcher = patcher;
    }

    @Override
    public void run() {
        Boolean storedListValid = false;
        if (this.patcher.updateInfo != null) {
            String filePath = this.patcher.updateInfo.localPath;
            // Trimmed and lower-cased so that whitespace or letter case in the version info does
            // not break the MD5 comparison.
            String fileHash = this.patcher.updateInfo.checksum.trim().toLowerCase();
            if (this.patcher.fileStore.existsInternal(filePath)) {
                String internalHash = this.patcher.fileStore.internalMd5(filePath);
                // storedListValid is set when the stored file's MD5 matches the checksum, or when
                // checkEnabled is off and any existing file is accepted.
                if (internalHash.equalsIgnoreCase(fileHash) || !this.patcher.checkEnabled) {
                    storedListValid = true;
                }
            }
            Boolean hasLocalList = false;
            // true when the list is stored without encryption
            Boolean plainText = this.patcher.updateInfo.encryptType == CryptoMode.None.ordinal();
            PatchInfo listConfig = new PatchInfo(this.patcher);
            if (storedListValid) {
                // Called with null here, while ListResponseHandler passes the downloaded bytes
                // instead.
                String json = this.patcher.readListData(null);
                if (json.length() > 0) {
                    try {
                        JSONObject listJson = new JSONObject(json);
                        listConfig.versionCode = listJson.optInt(PatchInfo.VERSION, -1);
                        listConfig.payload = listJson.optString(PatchInfo.DATA, "");
                        hasLocalList = true;
                    } catch (JSONException e) {
                        Logger.debug("sspatcher", e.toString());
                    }
                }
            }
            // Both fields refer to one PatchInfo object. If a download follows,
            // ListResponseHandler fills that object in place, so both fields then show the
            // downloaded values.
            this.patcher.previousInfo = listConfig;
            this.patcher.cachedData = listConfig;
            if (storedListValid && hasLocalList) {
                this.patcher.setState(UpdateState.StateDiffList);
            } else if (this.patcher.updateInfo.url.length() <= 0) {
                this.patcher.setState(UpdateState.StateDiffList);
            } else {
                LiteFileDownloader task = new LiteFileDownloader();
                task.configure(this.patcher.updateInfo.url, LiteFileDownloader.DEFAULT_CONNECT_TIMEOUT, LiteFileDownloader.DEFAULT_READ_TIMEOUT);
                task.setListener(new ListResponseHandler(this, task, listConfig, plainText));
                task.execute(ExecutorHolder.getInstance(), new Long[0]);
            }
        }
    }
}
