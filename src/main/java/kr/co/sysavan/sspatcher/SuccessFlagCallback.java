package kr.co.sysavan.sspatcher;

import org.json.JSONObject;

/**
 * Parses the body as a JSON object. A failed request, a null body, malformed JSON or a false
 * "success" flag is reported as (false, 0).
 */
final class SuccessFlagCallback implements ResponseCallback {
	final SsApiClient outer;
	private final ReadyCallback callback;

	SuccessFlagCallback(SsApiClient outer, ReadyCallback callback) {
		this.outer = outer;
		this.callback = callback;
	}

	@Override
	public final void onResponse(boolean success, String body) {
		if (success && body != null) {
			try {
				JSONObject json = new JSONObject(body);
				if (json.optBoolean("success", false)) {
					int count = json.optInt("count");
					this.callback.onReady(true, count);
					return;
				}
			} catch (Exception ignored) {
			}
		}
		this.callback.onReady(false, 0);
	}
}
