/*
 * Parses the body as a JSON array and forwards to an EventListCallback only the objects whose
 * "allow_multiple" is true or whose "applied_count" is zero. Entries that are not objects are
 * skipped.
 */
package kr.co.sysavan.sspatcher;

import org.json.JSONArray;
import org.json.JSONObject;

final class FilteredListCallback implements ResponseCallback {
	final SsApiClient outer;
	private final EventListCallback callback;

	FilteredListCallback(SsApiClient outer, EventListCallback callback) {
		this.outer = outer;
		this.callback = callback;
	}

	@Override
	public final void onResponse(boolean success, String body) {
		if (success && body != null) {
			try {
				JSONArray source = new JSONArray(body);
				JSONArray filtered = new JSONArray();
				for (int i = 0; i < source.length(); i++) {
					JSONObject item = source.optJSONObject(i);
					if (item == null)
						continue;

					// Example: {"applied_count":2} is dropped, while
					// {"applied_count":2,"allow_multiple":true}, {"applied_count":0} and an object
					// without the key are kept.
					if (item.optBoolean("allow_multiple", false) || item.optInt("applied_count", 0) == 0) {
						filtered.put(item);
					}
				}
				this.callback.onEventListResult(true, filtered);
				return;
			} catch (Exception ignored) {
			}
		}
		// Malformed JSON reports (false, null) rather than an empty array; a valid empty array
		// gives (true, []).
		this.callback.onEventListResult(false, null);
	}
}
