/*
 * Finishes a set_info request. On success it applies the requested name and email to the client's
 * cached fields. On failure it passes the listener the server's message or the fallback text.
 */
package kr.co.sysavan.sspatcher;

import org.json.JSONObject;

final class SetPlayerInfoCallback implements ResponseCallback {
	final SsApiClient client;
	private final String name;
	private final String email;
	private final DoneCallback listener;

	SetPlayerInfoCallback(SsApiClient client, String name, String email, DoneCallback listener) {
		this.client = client;
		this.name = name;
		this.email = email;
		this.listener = listener;
	}

	@Override
	public final void onResponse(boolean requestOk, String response) {
		String errorMessage = null;
		boolean success = false;

		try {
			if (requestOk == true && response != null) {
				JSONObject jsonResponse = new JSONObject(response);
				success = jsonResponse.optBoolean("success", false);
				if (success == false) {
					// isNull is true for both a missing key and a JSON null, so getString is only
					// reached when a message exists.
					if (jsonResponse.isNull("message") == false) {
						errorMessage = jsonResponse.getString("message");
					}
				}
			}
		} catch (Exception e) {
		}

		// Only the fields the caller passed as non-null are updated, which matches the parameters
		// setPlayerInfo sent.
		if (success == true) {
			if (name != null) {
				client.playerName = name;
			}
			if (email != null) {
				client.email = email;
			}
		} else if (errorMessage == null) {
			// A failure without a server message, such as a network error or bad JSON, reports the
			// fixed text "error".
			errorMessage = String.format("error");
		}		
		listener.onDone(success, errorMessage);
	}
}
