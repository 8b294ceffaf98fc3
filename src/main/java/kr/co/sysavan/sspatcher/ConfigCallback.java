/*
 * Parses a JSON body into the SsApiClient's public key, private key, player name and realm fields
 * and persists them as preferences. It then reports to a FlagPairCallback whether this worked,
 * along with the body's "new" flag.
 */
package kr.co.sysavan.sspatcher;

import org.json.JSONException;
import org.json.JSONObject;

final class ConfigCallback implements ResponseCallback {
	final SsApiClient outer;
	private final FlagPairCallback callback;

	ConfigCallback(SsApiClient outer, FlagPairCallback callback) {
		this.outer = outer;
		this.callback = callback;
	}

	@Override
	public final void onResponse(boolean success, String body) {
		if (success && body != null) {
			JSONObject json = null;
			boolean isNew = false;
			try {
				json = new JSONObject(body);

				// optString yields an empty string for an absent key, so a missing field
				// overwrites the client's value with "" rather than keeping the old one.
				this.outer.publicKey = json.optString("public_key");
				this.outer.privateKey = json.optString("private_key");
				this.outer.playerName = json.optString("name");
				this.outer.realm = json.optString("realm");

				isNew = json.optBoolean("new");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// json is non-null only if the JSONObject constructor succeeded, since the opt getters
			// that follow don't throw; fields and preferences are then always written together.
			if (json != null) {
				this.outer.putPreference("SSAPI_PUBLIC_KEY", this.outer.publicKey);
				this.outer.putPreference("SSAPI_PRIVATE_KEY", this.outer.privateKey);
				this.outer.putPreference("SSAPI_REALM", this.outer.realm);
				this.outer.putPreference("SSAPI_PLAYER_INFO_NAME", this.outer.playerName);
				this.callback.onFlagResult(true, isNew);
				return;
			}
		}

		// Reached on a failed request, a null body or malformed JSON; fields and preferences are
		// left as they were.
		this.callback.onFlagResult(false, false);
	}
}
