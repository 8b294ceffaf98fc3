/*
 * Parses the reply to a Facebook registration and copies the keys, name and realm onto the client.
 * It then saves them together with the Facebook user id and reports success plus the server's
 * new-user flag. Any failure reports false, false.
 */
package kr.co.sysavan.sspatcher;

import org.json.JSONException;
import org.json.JSONObject;

final class FacebookRegisterCallback implements ResponseCallback {
	final SsApiClient client;
	private final String userId;
	private final FlagPairCallback listener;

	FacebookRegisterCallback(SsApiClient client, String userId, FlagPairCallback listener) {
		this.client = client;
		this.userId = userId;
		this.listener = listener;
	}

	/* 돌아오는 패킷은 다음과 같다
		{
			"public_key": "", 
			"name" : "", 	
			"private_key": "", 
			"realm": "", 	유저 Realm
			"new": true 	신규 유저 여부
		} 
	 */
	@Override
	public final void onResponse(boolean requestOk, String response) {
		boolean success = false;
		boolean isNewUser = false;

		if (requestOk == true && response != null) {				
			JSONObject jsonResponse = null;
			try {
				jsonResponse = new JSONObject(response);

				// optString returns an empty string for a missing key, so a well-formed reply
				// without keys still counts as success and stores empty values.
				client.publicKey = jsonResponse.optString("public_key");
				client.privateKey = jsonResponse.optString("private_key");
				client.playerName = jsonResponse.optString("name");
				client.realm = jsonResponse.optString("realm");
				isNewUser = jsonResponse.optBoolean("new");
			} catch (JSONException e) {
				// Only the JSONObject constructor can throw here because the opt getters return
				// defaults. A malformed body therefore leaves the client fields untouched, and
				// nulling the object keeps success false.
				jsonResponse = null;
				e.printStackTrace();
			}

			if (jsonResponse != null) { // register done.
				success = true; // mark as success
			}
		} 

		if (success == true) {			
			// keep session for later use - realm, private_key, public_key, and user_id
			client.putPreference("SSAPI_PUBLIC_KEY", client.publicKey);
			// These are the same preference keys that registerPlayer, registerFacebook and
			// registerKakao read to skip the server on later calls.
			client.putPreference("SSAPI_PRIVATE_KEY", client.privateKey);
			client.putPreference("SSAPI_REALM", client.realm);
			client.putPreference("SSAPI_PLAYER_INFO_NAME", client.playerName);
			// Storing the Facebook user id is what lets registerFacebook take its cached path next
			// time.
			client.putPreference("SSAPI_FACEBOOK_USERID", userId);

			listener.onFlagResult(true, isNewUser);
		} else {

			// The new-user flag is forced to false on failure, whatever the body held.
			listener.onFlagResult(false, false);
		}		
	}
}
