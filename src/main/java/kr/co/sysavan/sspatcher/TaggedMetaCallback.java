package kr.co.sysavan.sspatcher;

import org.json.JSONObject;

/**
 * setMeta's answer: on "success" the value under getKey and the answer's _tag (else the caller's
 * tag) go to the listener; otherwise (false, null, userTag).
 */
final class TaggedMetaCallback implements ResponseCallback {
	final SsApiClient outer;
	private final String getKey;
	private final TaggedObjectCallback callback;
	private final String userTag;

	TaggedMetaCallback(SsApiClient outer, String getKey, TaggedObjectCallback callback, String userTag) {
		this.outer = outer;
		this.getKey = getKey;
		this.callback = callback;
		this.userTag = userTag;
	}

	@Override
	public final void onResponse(boolean success, String body) {
		if (success && body != null) {
			try {
				JSONObject json = new JSONObject(body);
				if (json.optBoolean("success", false)) {
					this.callback.onTaggedResult(true, json.opt(getKey), json.optString("_tag", userTag));
					return;
				}
			} catch (Exception ignored) {
			}
		}
		this.callback.onTaggedResult(false, null, userTag);
	}
}
