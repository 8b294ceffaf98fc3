/*
 * Ignores the response body and hands the value given at construction to a StringResultCallback.
 * The flag is true only when the request succeeded and the body was non-null.
 */
package kr.co.sysavan.sspatcher;

final class ConstantValueCallback implements ResponseCallback {
	final SsApiClient outer;
	private final String value;
	private final StringResultCallback callback;

	ConstantValueCallback(SsApiClient outer, StringResultCallback callback, String value) {
		this.outer = outer;
		this.callback = callback;
		this.value = value;
	}

	@Override
	public final void onResponse(boolean success, String body) {
		// Reports the request's outcome with the stored value
		if (success && body != null) {
			this.callback.onStringResult(true, this.value);
		} else {
			// The stored value is passed on failure too, so the listener receives the same value
			// either way.
			this.callback.onStringResult(false, this.value);
		}
	}
}
