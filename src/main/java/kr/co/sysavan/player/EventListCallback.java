/*
 * Response handler for the event list request: it parses the body as a JSON array and copies into
 * a new array each object that allows multiple applications or has an applied_count of 0, a
 * missing count counting as 0.
 */
package kr.co.sysavan.player;

import org.json.JSONArray;
import org.json.JSONObject;

final class EventListCallback implements AccountResponseListener {
    final EventApi owner;
    private final EventListListener listener;

    EventListCallback(EventApi owner, EventListListener listener) {
        this.owner = owner;
        this.listener = listener;
    }
    
    @Override
    public void onResult(boolean success, String data) {
        // Filters the still applicable events; the listener is not notified.
        if (!success || data == null) {
            return;
        }

        try {
            JSONArray array = new JSONArray(data);
            JSONArray filteredArray = new JSONArray();

            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Non-object elements are skipped; for example
                // {"allow_multiple":false,"applied_count":2} is dropped while
                // {"allow_multiple":true,"applied_count":2} is kept.
                if ((item != null)
                        && ((item.optBoolean("allow_multiple", false) == true) || (item.optInt("applied_count", 0) == 0))) {

                    filteredArray.put(item);
                }
            }
        } catch (Exception e) {
            // Parse errors are ignored.
        }
    }
}
