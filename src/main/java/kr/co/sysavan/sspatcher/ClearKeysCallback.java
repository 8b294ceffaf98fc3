/*
 * On a successful response, writes null to the four stored SsApiClient preferences (public key,
 * private key, realm, player name), then reports the outcome to a ResetCallback; the body is never
 * read.
 */
package kr.co.sysavan.sspatcher;

final class ClearKeysCallback implements ResponseCallback {
	final SsApiClient outer;
	private final ResetCallback callback;

	ClearKeysCallback(SsApiClient outer, ResetCallback callback) {
		this.outer = outer;
		this.callback = callback;
	}

	@Override
	public final void onResponse(boolean success, String body) {
		if (success) {
			this.outer.putPreference("SSAPI_PUBLIC_KEY", null);
			this.outer.putPreference("SSAPI_PRIVATE_KEY", null);
			this.outer.putPreference("SSAPI_REALM", null);
			this.outer.putPreference("SSAPI_PLAYER_INFO_NAME", null);
		}
		// Runs in both cases and after the clearing, so when success is true the listener sees the
		// preferences already emptied.
		this.callback.onReset(success);
	}
}
