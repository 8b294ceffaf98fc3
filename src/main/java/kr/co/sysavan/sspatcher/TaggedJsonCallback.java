/*
 * Parses the body as a JSON object and reports its re-serialized text and its "_tag" value to an
 * ObjectResultCallback. On failure it reports null text with the tag given at construction.
 */
package kr.co.sysavan.sspatcher;

import org.json.JSONObject;

final class TaggedJsonCallback implements ResponseCallback {
	final SsApiClient outer;
	private final String tag;
	private final ObjectResultCallback callback;

	TaggedJsonCallback(SsApiClient outer, ObjectResultCallback callback, String tag) {
		this.outer = outer;
		this.callback = callback;
		this.tag = tag;
	}

	@Override
	public final void onResponse(boolean success, String body) {
		if (success && body != null) {
			try {
				JSONObject json = new JSONObject(body);
				// On success an absent "_tag" gives an empty string; the stored tag is not used as
				// a fallback here.
				String resultTag = json.optString("_tag", "");
				// toString re-serializes the parsed object, so key order and whitespace can differ
				// from the received body.
				this.callback.onMetaResult(true, json.toString(), resultTag);
				return;
			} catch (Exception ignored) {
			}
		}
		this.callback.onMetaResult(false, null, this.tag);
	}
}
