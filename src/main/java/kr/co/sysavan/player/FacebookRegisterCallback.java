/*
 * Parses the reply to PlayerApi.registerFacebook's request. It copies the returned keys and name
 * into the owning PlayerApi, persists them with the realm and the given user id, then reports one
 * boolean to the listener. The stored user id is what lets a later registerFacebook answer from
 * local data.
 */
package kr.co.sysavan.player;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

final class FacebookRegisterCallback implements AccountResponseListener {
    final PlayerApi owner;

    private final String userId;
    private final BooleanCallback listener;

    FacebookRegisterCallback(PlayerApi owner, String userid, BooleanCallback listener) {
        this.owner = owner;
        this.userId = userid;
        this.listener = listener;
    }

    @Override
    public final void onResult(boolean success, String response) {
        boolean result = false;

        // A failed transport or a null body skips parsing, so the listener gets false.
        if ((success) && (response != null)) {
            JSONObject json = null;
            try {
                json = new JSONObject(response);
                owner.publicKey = json.optString("public_key");
                owner.privateKey = json.optString("private_key");
                owner.playerInfoName = json.optString("name");

                String realm = json.optString("realm");
                if (!owner.realm.equals(realm)) {
                    Log.e("sssapi_player", "Realm is different [" + owner.realm + "]"
                            + " != [" + realm + "]");
                }
                json.optBoolean("new");

            } catch (JSONException e) {
                e.printStackTrace();
                // Only the JSONObject constructor can throw here, so a malformed body leaves
                // owner's fields untouched and nothing is persisted.
                json = null;
            }

            // A body lacking the fields still counts as success, and the empty strings from
            // optString are what get stored.
            if (json != null) {
                result = true;
                owner.putStoredString("SSAPI_PUBLIC_KEY", owner.publicKey);
                owner.putStoredString("SSAPI_PRIVATE_KEY", owner.privateKey);
                owner.putStoredString("SSAPI_REALM", owner.realm);
                owner.putStoredString("SSAPI_PLAYER_INFO_NAME", owner.playerInfoName);
                owner.putStoredString("SSAPI_FACEBOOK_USERID", userId);
            }
        }


        this.listener.onResult(result);
    }
}
