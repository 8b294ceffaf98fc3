/*
 * Applies a login response to PlayerApi as PlayerInfoCallback does, copying keys and name and
 * checking the realm. On a good parse it also stores the user uid, app id and session id given at
 * construction and makes the session id PlayerApi.sessionToken before reporting true; a failed
 * request, null body or bad JSON reports false and stores nothing.
 */
package kr.co.sysavan.player;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

final class PlayerLoginCallback implements AccountResponseListener {
    final PlayerApi api;
    private final String appId;
    private final BooleanCallback listener;
    private final String sessionId;
    private final String userUid;

    PlayerLoginCallback(PlayerApi api, String userUid, String appId, String sessionId, BooleanCallback listener) {
        this.api = api;
        this.userUid = userUid;
        this.appId = appId;
        this.sessionId = sessionId;
        this.listener = listener;
    }

    @Override
    public final void onResult(boolean success, String data) {
        if (!success || data == null) {
            this.listener.onResult(false);
            return;
        }

        JSONObject jobj = null;

        try {
            jobj = new JSONObject(data);

            // optString yields an empty string for a missing key, so an incomplete response still
            // counts as success and stores empty values.
            this.api.publicKey = jobj.optString("public_key");
            this.api.privateKey = jobj.optString("private_key");
            this.api.playerInfoName = jobj.optString("name");

            String realm = jobj.optString("realm");
            if (!this.api.realm.equals(realm)) {
                Log.e("sssapi_player", "Realm is different [" + this.api.realm + "] != [" + realm + "]");
            }

            jobj.optBoolean("new");

        } catch (JSONException e) {
            e.printStackTrace();
            jobj = null;
        }

        if (jobj != null) {
            this.api.putStoredString("SSAPI_PUBLIC_KEY", this.api.publicKey);
            this.api.putStoredString("SSAPI_PRIVATE_KEY", this.api.privateKey);
            this.api.putStoredString("SSAPI_REALM", this.api.realm);
            this.api.putStoredString("SSAPI_PLAYER_INFO_NAME", this.api.playerInfoName);
            this.api.putStoredString("SSAPI_XIAOMI_USERUID", this.userUid);
            this.api.putStoredString("SSAPI_XIAOMI_APPID", this.appId);
            this.api.putStoredString("SSAPI_XIAOMI_SESSIONID", this.sessionId);
            // sessionToken is static, so every PlayerApi instance sees the new value.
            PlayerApi.sessionToken = this.sessionId;

            this.listener.onResult(true);
        } else {
            this.listener.onResult(false);
        }
    }
}
