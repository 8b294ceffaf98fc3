/*
 * Handles a tagged metadata response the same way as PlayerTagCallback: a successful non-null body
 * is parsed as a JSON object, its _tag field is read with an empty default and a JsonWrapper is
 * built from the text; errors are logged under the player tag.
 */
package kr.co.sysavan.player;

import kr.co.sysavan.sspatcher.Logger;

import org.json.JSONObject;

final class PlayerTagCallbackAlt implements AccountResponseListener {
    final PlayerApi api;
    private final MetaListener listener;
    private final String tag;

    PlayerTagCallbackAlt(PlayerApi api, MetaListener listener, String tag) {
        this.api = api;
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    public final void onResult(boolean success, String result) {
        // Parses the response; the listener is not notified.
        if (success && result != null) {
            try {
                JSONObject jobj = new JSONObject(result);
                jobj.optString("_tag", "");
                JsonWrapper.fromString(result);
            } catch (Exception e) {
                Logger.logError("sssapi_player", "", e);
            }
        }
    }
}
