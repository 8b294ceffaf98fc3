/*
 * Adapts a raw response to GetMetaListener: a failed request or null body reports (false, null);
 * otherwise the body is wrapped with JsonWrapper.fromString and reported as (true, wrapper), and
 * an exception while wrapping is logged and reported as failure.
 */
package kr.co.sysavan.player;

import kr.co.sysavan.sspatcher.Logger;

final class JsonParseCallback implements AccountResponseListener {
    final PlayerApi api;
    private final GetMetaListener listener;

    JsonParseCallback(PlayerApi api, GetMetaListener listener) {
        this.api = api;
        this.listener = listener;
    }

    @Override
    public final void onResult(boolean success, String result) {
        if (!success || result == null) {
            this.listener.onResult(false, null);
        } else {
            try {
                // fromString logs its own JSON errors and keeps a null value rather than throwing.
                JsonWrapper jsonWrapper = JsonWrapper.fromString(result);
                this.listener.onResult(true, jsonWrapper);
            } catch (Exception e) {
                Logger.logError("sssapi_player", "", e);
                this.listener.onResult(false, null);
            }
        }
    }
}
