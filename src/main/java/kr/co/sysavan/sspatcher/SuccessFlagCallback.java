package kr.co.sysavan.sspatcher;

import org.json.JSONObject;

/**
 * Parses the body as a JSON object. A failed request, a null body, malformed JSON or a false
 * "success" flag is silently ignored.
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
					return;
				}
			} catch (Exception ignored) {
			}
		}
	}
}
