/*
 * Handles the reply to an email login. When the success field is true, it copies keys, realm and
 * name onto the client and saves them. Otherwise it logs the server's message.
 */
package kr.co.sysavan.sspatcher;

import org.json.JSONObject;

final class LoginCallback implements ResponseCallback {
	final SsApiClient client;
	private final LoginListener listener;

	LoginCallback(SsApiClient client, LoginListener listener) {
		this.client = client;
		this.listener = listener;
	}

	@Override
	public final void onResponse(boolean requestOk, String response) {
		boolean result = false;
		try {
			if (requestOk == true && response != null) {				
				JSONObject jsonResponse = new JSONObject(response);
				result = jsonResponse.optBoolean("success");
				if (result == true) {
					// Only these four values are saved, and neither social user id is written. A
					// later registerFacebook or registerKakao therefore still needs its own stored
					// id to skip the server.
					client.publicKey = jsonResponse.optString("public_key");
					client.privateKey = jsonResponse.optString("private_key");
					client.realm = jsonResponse.optString("realm");
					client.playerName = jsonResponse.optString("name");

					// keep session for later use - realm, private_key, public_key, and user_id
					client.putPreference("SSAPI_PUBLIC_KEY", client.publicKey);
					client.putPreference("SSAPI_PRIVATE_KEY", client.privateKey);
					client.putPreference("SSAPI_REALM", client.realm);
					client.putPreference("SSAPI_PLAYER_INFO_NAME", client.playerName);
				} else {
					// 메시지 남김
					Logger.logError("SSAPI", jsonResponse.optString("message"));				
				}				
			} 
		} catch (Exception e) {
		}
		// Reached after any caught exception too, so each response produces exactly one listener
		// call.
		listener.onLogin(result);
	}
}
