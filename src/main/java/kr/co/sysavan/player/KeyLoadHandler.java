package kr.co.sysavan.player;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

final class KeyLoadHandler implements ApiCallback {
    final PlayerApi api;
    private final String kakaoUserId;
    private final BooleanCallback callback;

    KeyLoadHandler(PlayerApi api, String kakaoUserId, BooleanCallback callback)
    {
        this.api = api;
        this.kakaoUserId = kakaoUserId;
        this.callback = callback;
    }

    @Override
    public final void onResult(boolean success, String response)
    {
        JSONObject json=null;
        boolean failed;
        if (success && response != null) {
            try {
				json = new JSONObject(response);
				api.publicKey = json.optString("public_key");
				api.privateKey = json.optString("private_key");
				api.playerInfoName=json.optString("name");
				String realm=json.optString("realm");
				// api.realm must not be null here. A mismatch is only logged; the keys are
				// still accepted and stored below.
				if (!api.realm.equals(realm)) {
					Log.e("sssapi_player", "Realm is different [" + api.realm + "] != [" + realm + "]");
				}
				json.optBoolean("new");

			} catch (JSONException e) {
				e.printStackTrace();
				json=null;
			}
            // failed is true only when the call failed or returned no body.
            failed=false;
        } else {
            failed = true;
			json=null;
        }

        // json is null after a parse error, so any failure reports false and stores nothing.
        if (json!=null && !failed) {
            api.putStoredString("SSAPI_PUBLIC_KEY", api.publicKey);
            api.putStoredString("SSAPI_PRIVATE_KEY", api.privateKey);
            // api.realm is stored, not the realm named in the response, even when they
            // differ.
            api.putStoredString("SSAPI_REALM", api.realm);
            api.putStoredString("SSAPI_PLAYER_INFO_NAME", api.playerInfoName);
            api.putStoredString("SSAPI_KAKAO_USERID", kakaoUserId);
            callback.onResult(true);
        } else {
            callback.onResult(false);
        }
    }
}
