/*
 * Applies a player-info response to PlayerApi: it copies public key, private key and name from the
 * JSON into the api fields and logs when the returned realm differs from the api's own. On a good
 * parse it stores those values and the realm under the SSAPI_* keys before reporting true; a
 * failed request, null body or unparseable JSON reports false.
 */
package kr.co.sysavan.player;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

final class PlayerInfoCallback implements AccountResponseListener {
    final PlayerApi api;
    private final BooleanCallback callback;

    PlayerInfoCallback(PlayerApi api, BooleanCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public final void onResult(boolean success, String result) {
        if (!success || result == null) {
            this.callback.onResult(false);
            return;
        }

        JSONObject jobj = null;

        try {
            jobj = new JSONObject(result);

            this.api.publicKey = jobj.optString("public_key");
            this.api.privateKey = jobj.optString("private_key");
            this.api.playerInfoName = jobj.optString("name");

            String realm = jobj.optString("realm");
            // This is only logged: the api keeps its own realm, and that value is what gets stored
            // even when the response differs.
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
            this.callback.onResult(true);
        } else {
            this.callback.onResult(false);
        }
    }
}
