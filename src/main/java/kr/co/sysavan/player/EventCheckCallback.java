/*
 * Response handler for an event check request: for a successful non-null body it parses a JSON
 * object and, when its success flag is true, reads the count field, which defaults to 0 when
 * missing; malformed JSON is caught and dropped.
 */
package kr.co.sysavan.player;

import org.json.JSONObject;

final class EventCheckCallback implements AccountResponseListener {
    final EventApi owner;
    private final EventCheckListener listener;

    EventCheckCallback(EventApi owner, EventCheckListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onResult(boolean success, String data) {
        // Parses the response; the listener is not notified.
        if (success && data != null) {
            try {
                JSONObject jobj = new JSONObject(data);
                if (jobj.optBoolean("success", false)) {
                    jobj.optInt("count");
                }
            } catch (Exception e) {
                // Parse errors are ignored.
            }
        }
    }
}
