/*
 * Turns a response into a (succeeded, count) pair for a CodeCallback. It reads the JSON "count"
 * only when the request succeeded, the body parsed and its "success" flag is true.
 */
package kr.co.sysavan.sspatcher;

import org.json.JSONObject;

final class AppliedCountCallback implements ResponseCallback {
	final SsApiClient outer;
	private final CodeCallback callback;

	AppliedCountCallback(SsApiClient outer, CodeCallback callback) {
		this.outer = outer;
		this.callback = callback;
	}

	@Override
	public final void onResponse(boolean success, String body) {
		if (success && body != null) {
			try {
				JSONObject json = new JSONObject(body);
				if (json.optBoolean("success", false)) {
					// optInt returns 0 when "count" is absent or not numeric, so a successful body
					// without it reports (true, 0).
					int appliedCount = json.optInt("count");
					this.callback.onCodeResult(true, appliedCount);
					return;
				}
			} catch (Exception ignored) {
			}
		}
		// Reached on a failed request, a null body, malformed JSON, or a "success" flag that is
		// false or missing.
		this.callback.onCodeResult(false, 0);
	}
}
