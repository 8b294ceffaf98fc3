/*
 * Interprets the reply to PlayerApi.login. When the JSON body's success flag is true, it copies
 * the returned keys and name into the owning PlayerApi and persists them under the instance's
 * realm; otherwise it logs the server's message.
 */
package kr.co.sysavan.player;

import android.util.Log;

import kr.co.sysavan.sspatcher.Logger;

import org.json.JSONObject;

final class LoginCallback implements AccountResponseListener {
    final PlayerApi owner;

    private final LoginListener listener;

    LoginCallback(PlayerApi owner, LoginListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    // The listener is told the result once: true only when the keys were stored.
    @Override
    public final void onResult(boolean success, String response) {
        boolean stored = false;
        if ((success) && (response != null)) {
            try {
                // A malformed body throws here into the empty catch, so the listener still gets
                // false.
                JSONObject json = new JSONObject(response);
                // optBoolean yields false when the flag is absent or not a boolean, so such
                // replies count as a failed login.
                if (json.optBoolean("success")) {
                    owner.publicKey = json.optString("public_key");
                    owner.privateKey = json.optString("private_key");

                    String realm = json.optString("realm");
                    // A mismatch is only logged; the stored realm stays the instance's own.
                    if (!owner.realm.equals(realm)) {
                        Log.e("sssapi_player", "Realm is different [" + owner.realm + "]" + " != [" + realm + "]");
                    }

                    owner.playerInfoName = json.optString("name");
                    owner.putStoredString("SSAPI_PUBLIC_KEY", owner.publicKey);
                    owner.putStoredString("SSAPI_PRIVATE_KEY", owner.privateKey);
                    owner.putStoredString("SSAPI_REALM", owner.realm);
                    owner.putStoredString("SSAPI_PLAYER_INFO_NAME", owner.playerInfoName);
                    stored = true;
                } else {
                    Logger.logError("SSAPI", json.optString("message"));
                }
            } catch (Exception e) {
            }
        }
        listener.onResult(stored);
    }
}
