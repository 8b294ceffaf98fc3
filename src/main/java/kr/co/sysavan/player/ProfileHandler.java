/*
 * Handles a profile response for PlayerApi: on success with a body, it parses it through
 * JsonWrapper and copies name and email into the api fields. A failed call, a null body or a parse
 * error leaves both fields unchanged, and the stored listener is never called here.
 */
package kr.co.sysavan.player;

import kr.co.sysavan.sspatcher.Logger;

import org.json.JSONObject;

final class ProfileHandler implements ApiCallback {
    final PlayerApi api;
    private final InfoListener listener;

    ProfileHandler(PlayerApi api, InfoListener listener)
    {
        this.api = api;
        this.listener = listener;
    }

    @Override
    public final void onResult(boolean success, String response)
    {
        JsonWrapper wrapper;
        if (success && response != null) {
            try {
                wrapper = JsonWrapper.fromString(response);
                JSONObject json = wrapper.getObject();
                // A missing key still overwrites the field, with optString's default.
                api.playerInfoName = json.optString("name");
                api.playerEmail = json.optString("email");
                return;
            } catch (Exception ex) {
                // The error is only logged; an exception before the assignments leaves both fields
                // as they were.
                Logger.logError("sssapi_player", "", ex);
            }
        }
    }
}
