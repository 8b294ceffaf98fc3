/*
 * Parses a JSON body into the SsApiClient's key, name and realm fields and persists them as
 * preferences. It also stores the user id passed at construction, then reports success and the
 * body's "new" flag to a FlagPairCallback.
 */
package kr.co.sysavan.sspatcher;

import org.json.JSONException;
import org.json.JSONObject;

final class KakaoConfigCallback implements ResponseCallback {
	final SsApiClient outer;
	private final String userId;
	private final FlagPairCallback callback;

	KakaoConfigCallback(SsApiClient outer, String userId, FlagPairCallback callback) {
		this.outer = outer;
		this.userId = userId;
		this.callback = callback;
	}

	@Override
	public final void onResponse(boolean success, String body) {
		if (success && body != null) {
			JSONObject json = null;
			boolean isNew = false;
			try {
				json = new JSONObject(body);

				// optString yields "" for an absent key, so missing fields replace the client's
				// values with empty strings.
				this.outer.publicKey = json.optString("public_key");
				this.outer.privateKey = json.optString("private_key");
				this.outer.playerName = json.optString("name");
				this.outer.realm = json.optString("realm");

				isNew = json.optBoolean("new");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Non-null only when the JSONObject constructor succeeded; the opt getters after it
			// cannot throw, so a parsed body always leads to all five preferences being written.
			if (json != null) {
				this.outer.putPreference("SSAPI_PUBLIC_KEY", this.outer.publicKey);
				this.outer.putPreference("SSAPI_PRIVATE_KEY", this.outer.privateKey);
				this.outer.putPreference("SSAPI_REALM", this.outer.realm);
				this.outer.putPreference("SSAPI_PLAYER_INFO_NAME", this.outer.playerName);
				// The user id comes from the caller, not from the body, and is persisted only on
				// this successful path.
				this.outer.putPreference("SSAPI_KAKAO_USERID", this.userId);

				this.callback.onFlagResult(true, isNew);
				return;
			}
		}

		// A failed request, null body or malformed JSON reports (false, false) and leaves fields
		// and preferences unchanged.
		this.callback.onFlagResult(false, false);
	}
}
