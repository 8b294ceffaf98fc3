/*
 * Handles the downloaded list file for ListConfigTask. A finished 200 response is turned into text
 * by readListData and parsed as JSON into the shared PatchInfo. A parse error or a version of -1
 * ends the flow. A valid version makes that PatchInfo the cached data, saves the list at
 * updateInfo.localPath, and moves on to StateDiffList. A timeout or any other failed response sets
 * StateEnd.
 */
package kr.co.sysavan.sspatcher;

import android.util.Log;

import kr.co.sysavan.sspatcher.messages.LocalizedMessages;

import org.json.JSONException;
import org.json.JSONObject;

final class ListResponseHandler implements ResultCallback {
    final ListConfigTask parent;
    private final LiteFileDownloader fetchTask;
    private final PatchInfo listConfig;
    /**
     * Set by ListConfigTask when the version info's encryptType equals CryptoMode.None.
     */
    private final Boolean plainText;

    ListResponseHandler(ListConfigTask parent, LiteFileDownloader fetchTask, PatchInfo listConfig, Boolean plainText) {
        this.parent = parent;
        this.fetchTask = fetchTask;
        this.listConfig = listConfig;
        this.plainText = plainText;
    }

    @Override
    public void onResult(int code, Boolean finished, Boolean timeout) {
        if (!timeout && finished && code == 200) {
            // Any code other than 200 goes to the failure branch below.
            if (finished && code == 200) {
                String text = this.parent.patcher.readListData(this.fetchTask.getData());
                Boolean parsed = false;
                try {
                    JSONObject listJson = new JSONObject(text);
                    // A missing version key gives -1 here, which the branch below treats as no
                    // usable list even though the JSON itself parsed.
                    this.listConfig.versionCode = listJson.optInt(PatchInfo.VERSION, -1);
                    this.listConfig.payload = listJson.optString(PatchInfo.DATA, "");
                    parsed = true;
                } catch (JSONException e) {
                    Logger.debug("sspatcher", e.toString());
                }

                if (!parsed) {
                    Log.d("sspatcher", LocalizedMessages.forContext(this.parent.patcher.application).filesNotFoundMessage());
                    this.parent.patcher.setState(UpdateState.StateEnd);
                } else if (this.listConfig.versionCode != -1) {
                    this.parent.patcher.cachedData = this.listConfig;
                    // When plainText is true, the decoded text is stored. Otherwise the raw bytes
                    // are stored exactly as downloaded.
                    if (this.plainText) {
                        this.parent.patcher.fileStore.writeInternalString(text, this.parent.patcher.updateInfo.localPath);
                    } else {
                        this.parent.patcher.fileStore.writeInternalBytes(this.fetchTask.getData(), this.parent.patcher.updateInfo.localPath);
                    }
                    this.parent.patcher.setState(UpdateState.StateDiffList);
                } else {
                    this.parent.patcher.setState(UpdateState.StateEnd);
                }
            }
        } else {
            // The timeout and download-failure cases differ only in which message is looked up,
            // and both end in StateEnd.
            if (timeout) {
                LocalizedMessages.forContext(this.parent.patcher.application).unstableNetworkMessage();
            } else {
                LocalizedMessages.forContext(this.parent.patcher.application).downloadFailedMessage();
            }
            this.parent.patcher.setState(UpdateState.StateEnd);
        }
    }
}
