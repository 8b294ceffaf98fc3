/*
 * Response handler for a counter count request: for a successful non-null body it checks that the
 * body parses as a JSON object and logs the exception under the counter tag when it does not.
 */
package kr.co.sysavan.player;

import kr.co.sysavan.sspatcher.Logger;

import org.json.JSONObject;

final class CounterCountCallback implements AccountResponseListener {
    final CounterApi owner;
    private final CounterCountListener listener;
    private final String counter;

    CounterCountCallback(CounterApi owner, CounterCountListener listener, String counter) {
        this.owner = owner;
        this.listener = listener;
        this.counter = counter;
    }

    @Override
    public final void onResult(boolean success, String data) {
        // Validates the response; the listener is not notified.
        if (success && data != null) {
            try {
                // The parsed object is discarded, so only a parse failure has any effect.
                new JSONObject(data);
            } catch (Exception e) {
                Logger.logError("sssapi_counter", "", e);
            }
        }
    }
}
