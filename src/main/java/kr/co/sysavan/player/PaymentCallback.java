/*
 * Parses the reply to PlayerApi.connectKakaoPayment's request and checks its success flag. A true
 * flag, a false flag, a transport failure and a parse error all just end the method.
 */
package kr.co.sysavan.player;

import org.json.JSONObject;

final class PaymentCallback implements AccountResponseListener {
    final PlayerApi owner;

    private final PaymentListener listener;

    PaymentCallback(PlayerApi owner, PaymentListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    // The listener is not notified of the result.
    @Override
    public final void onResult(boolean success, String response) {
        try {
            if ((success) && (response != null)) {
                JSONObject json = new JSONObject(response);
                if (json.optBoolean("success", false)) {
                    return;
                }
            }
        } catch (Exception e) {
        }
    }
}
