/*
 * Handles the reply to PlayerApi.setMetaInternal's tagged request. It parses the JSON body and, on
 * a true success flag, reads the _tag field and builds a JsonWrapper from the tag field before
 * returning; a false flag or a transport failure ends the method.
 */
package kr.co.sysavan.player;

import kr.co.sysavan.sspatcher.Logger;

import org.json.JSONObject;

final class SetMetaTagCallback implements AccountResponseListener {
    final PlayerApi owner;

    private final SetMetaTagListener listener;
    private final String tag;
    private final String key;

    SetMetaTagCallback(PlayerApi owner, SetMetaTagListener listener, String tag, String key) {
        this.owner = owner;
        this.listener = listener;
        this.tag = tag;
        this.key = key;
    }

    // The listener is not notified of the result.
    @Override
    public final void onResult(boolean success, String response) {
        try {
            if ((success) && (response != null)) {
                JSONObject json = new JSONObject(response);
                if (json.optBoolean("success", false)) {
                    json.optString("_tag", "");
                    JsonWrapper.fromString(this.tag);

                    return;
                }
            }


        } catch (Exception e) {
            // Parse errors are logged under the sssapi_player tag with an empty message, and the
            // exception carries the detail.
            Logger.logError("sssapi_player", "", e);
        }
    }
}
