/*
 * Passes the raw response body unchanged to a ValueCallback on success, or (false, null) when the
 * request failed or the body is null.
 */
package kr.co.sysavan.sspatcher;

final class StringForwardCallback implements ResponseCallback {
	final SsApiClient outer;
	private final ValueCallback callback;

	StringForwardCallback(SsApiClient outer, ValueCallback callback) {
		this.outer = outer;
		this.callback = callback;
	}

	@Override
	public final void onResponse(boolean success, String body) {
		if (success && body != null) {
			this.callback.onValue(true, body);
		} else {
			this.callback.onValue(false, null);
		}
	}
}
