/*
 * Response handler for a metadata-clear request that keeps the api, listener and key it was
 * created with; its onResult ignores both the success flag and the body.
 */
package kr.co.sysavan.player;

final class PlayerSyncCallback implements AccountResponseListener {
    final PlayerApi api;
    private final String key;
    private final ClearMetaListener listener;

    PlayerSyncCallback(PlayerApi api, ClearMetaListener listener, String key) {
        this.api = api;
        this.listener = listener;
        this.key = key;
    }

    @Override
    public final void onResult(boolean success, String data) {
        // The listener is not notified of the result.
    }
}
