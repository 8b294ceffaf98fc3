/*
 * Finishes a setMeta request. On a true success flag, on any other reply, on transport failure and
 * on a parse error alike, the listener's onComplete is called, so callers learn only that the
 * request ended, not whether it succeeded.
 */
package kr.co.sysavan.player;

import org.json.JSONObject;

final class SetMetaCallback implements AccountResponseListener {
    final PlayerApi owner;

    private final SetMetaListener listener;

    SetMetaCallback(PlayerApi owner, SetMetaListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onResult(boolean success, String response) {
        try {
            if ((success) && (response != null)) {
                JSONObject json = new JSONObject(response);
                if (json.optBoolean("success", false)) {
                    listener.onComplete();
                    return;
                }
            }
        } catch (Exception e) {
        }
        listener.onComplete();
    }
}
