/*
 * Response handler held by an EventApi. It parses the JSON reply and, when the success flag is
 * true, reads the count field before returning. A failed transport, a null body, a false flag or a
 * parse error also just return.
 */
package kr.co.sysavan.player;

import org.json.JSONObject;

final class ResultCallbackWrapper implements AccountResponseListener {
    final EventApi owner;

    private final CompletionListener callback;

    ResultCallbackWrapper(EventApi owner, CompletionListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    // The callback is not notified of the result.
    @Override
    public final void onResult(boolean success, String response) {
        if (success && response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.optBoolean("success", false)) {
                    jsonObject.optInt("count");
                    return;
                }
            } catch (Exception e) {
            }
        }
    }
}
