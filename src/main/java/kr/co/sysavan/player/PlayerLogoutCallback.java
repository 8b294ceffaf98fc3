/*
 * Only the four keys PlayerInfoCallback writes are cleared; the session-related keys
 * PlayerLoginCallback also stores, and PlayerApi.sessionToken, are not touched here. The body is
 * ignored, so the success flag alone decides.
 */
package kr.co.sysavan.player;

final class PlayerLogoutCallback implements AccountResponseListener {
    final PlayerApi api;
    private final UnregisterListener callback;

    PlayerLogoutCallback(PlayerApi api, UnregisterListener callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public final void onResult(boolean success, String data) {
        // Clears the stored keys on success, then tells the callback the outcome.
        if (success) {
            this.api.putStoredString("SSAPI_PUBLIC_KEY", null);
            this.api.putStoredString("SSAPI_PRIVATE_KEY", null);
            this.api.putStoredString("SSAPI_REALM", null);
            this.api.putStoredString("SSAPI_PLAYER_INFO_NAME", null);
        }
        this.callback.onResult(success);
    }
}
