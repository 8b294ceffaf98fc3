/*
 * Reads name and email from a get_info reply into the client, then tells the listener whether the
 * reply could be parsed.
 */
package kr.co.sysavan.sspatcher;

import org.json.JSONObject;

final class PlayerInfoCallback implements ResponseCallback {
	final SsApiClient client;
	private final CloseCallback listener;

	PlayerInfoCallback(SsApiClient client, CloseCallback listener) {
		this.client = client;
		this.listener = listener;
	}

	@Override
	public final void onResponse(boolean requestOk, String response) {
		String userName = null;
		String eMail = null;

		try {
			if (requestOk == true && response != null) {
				JSONObject jsonResponse = new JSONObject(response);
				// optString never returns null, so after a successful parse both values are set; a
				// missing field overwrites the cached value with an empty string.
				userName = jsonResponse.optString("name");
				eMail = jsonResponse.optString("email");	
			}
		} catch (Exception e) {
		}

		if (userName != null) {			
			client.playerName = userName;
		}
		if (eMail != null) {
			client.email = eMail;
		}
		// This is true exactly when a body parsed, because userName is set only after the JSON
		// constructor succeeds.
		listener.onClose(userName != null);
	}
}
