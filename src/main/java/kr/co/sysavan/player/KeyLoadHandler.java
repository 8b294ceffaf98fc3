package kr.co.sysavan.player;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

final class KeyLoadHandler implements ApiCallback {
    final PlayerApi session;
    private final String kakaoUserId;
    private final BooleanCallback callback;

    KeyLoadHandler(PlayerApi playerapi, String s, BooleanCallback booleancallback)
    {
        session = playerapi;
        kakaoUserId = s;
        callback = booleancallback;
    }

    @Override
    public final void onResult(boolean flag, String s)
    {
        JSONObject jsonobject=null;
        boolean flag1;
        if (flag && s != null) {
            try {
				jsonobject = new JSONObject(s);
				session.publicKey = jsonobject.optString("public_key");
				session.privateKey = jsonobject.optString("private_key");
				session.playerInfoName=jsonobject.optString("name");
				String realm=jsonobject.optString("realm");
				// session.realm must not be null here. A mismatch is only logged; the keys are
				// still accepted and stored below.
				if (!session.realm.equals(realm)) {
					Log.e("sssapi_player", "Realm is different [" + session.realm + "] != [" + realm + "]");
				}
				jsonobject.optBoolean("new");

			} catch (JSONException e) {
				e.printStackTrace();
				jsonobject=null;
			}
            // flag1 is true only when the call failed or returned no body.
            flag1=false;
        } else {
            flag1 = true;
			jsonobject=null;
        }

        // jsonobject is null after a parse error, so any failure reports false and stores nothing.
        if (jsonobject!=null && !flag1) {
            session.putStoredString("SSAPI_PUBLIC_KEY", session.publicKey);
            session.putStoredString("SSAPI_PRIVATE_KEY", session.privateKey);
            // The session's realm is stored, not the realm named in the response, even when they
            // differ.
            session.putStoredString("SSAPI_REALM", session.realm);
            session.putStoredString("SSAPI_PLAYER_INFO_NAME", session.playerInfoName);
            session.putStoredString("SSAPI_KAKAO_USERID", kakaoUserId);
            callback.onResult(true);
        } else {
            callback.onResult(false);
        }
    }
}
