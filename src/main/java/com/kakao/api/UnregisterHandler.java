/*
 * Wraps the caller's handler for the unregister request. onStart is passed through, and success
 * clears the TokenStore tokens before forwarding code 1 with the same status codes and result.
 * Errors forward code 2 and leave the tokens as they were.
 */
package com.kakao.api;

import android.content.Context;
import android.os.Message;

import org.json.JSONObject;

final class UnregisterHandler extends ResponseHandler {
    final KakaoApi api;
    final ResponseHandler handler;

    UnregisterHandler(KakaoApi api, Context context, ResponseHandler handler) {
        super(context);
        this.api = api;
        this.handler = handler;
    }

    @Override
    public final void onStart() {
        super.onStart();
        handler.onStart();
    }

    @Override
    protected final void onSuccess(int statusCode, int underlyingStatusCode, JSONObject result) {
        TokenStore.getInstance().logout();
        handler.sendMessage(Message.obtain(handler, 1, statusCode,
                underlyingStatusCode, result));
    }

    @Override
    public final void onError(int statusCode, int underlyingStatusCode, JSONObject result) {
        handler.sendMessage(Message.obtain(handler, 2, statusCode,
                underlyingStatusCode, result));
    }

}
