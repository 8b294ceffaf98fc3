/*
 * Reports (true, count) to a CodeCallback when the request succeeded and the JSON body has a true
 * "success" flag; otherwise it reports (false, 0).
 */
package kr.co.sysavan.sspatcher;

import org.json.JSONObject;

final class SuccessCountCallback implements ResponseCallback {
	final SsApiClient outer;
	private final CodeCallback callback;

	SuccessCountCallback(SsApiClient outer, CodeCallback callback) {
		this.outer = outer;
		this.callback = callback;
	}

	@Override
	public final void onResponse(boolean success, String body) {
		if (success && body != null) {
			try {
				JSONObject json = new JSONObject(body);
				if (json.optBoolean("success", false)) {
					// optInt gives 0 for an absent or non-numeric "count", so such a body still
					// reports success with 0.
					int count = json.optInt("count");
					this.callback.onCodeResult(true, count);
					return;
				}
			} catch (Exception ignored) {
			}
		}
		this.callback.onCodeResult(false, 0);
	}
}
