/*
 * Used by KakaoApi.requestProfile. When the user-info request succeeds, it opens an AuthDialog on
 * the stored activity and passes it the caller's handler, ignoring the response body. A failed
 * request is forwarded as message code 2 with its status codes and result.
 */
package com.kakao.api;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import org.json.JSONObject;

final class WebViewLoginHandler extends ResponseHandler {
    final KakaoApi api;
    final ResponseHandler handler;
    final Activity activity;

    WebViewLoginHandler(KakaoApi api, Context context, ResponseHandler handler, Activity activity) {
        super(context);
        this.api = api;
        this.handler = handler;
        this.activity = activity;
    }

    @Override
    protected final void onSuccess(int statusCode, int underlyingStatusCode, JSONObject result) {
        AuthDialog dialog = new AuthDialog(activity, handler);
        dialog.show();
    }

    @Override
    protected final void onError(int statusCode, int underlyingStatusCode, JSONObject result) {
        handler.sendMessage(Message.obtain(handler, 2, statusCode,
                underlyingStatusCode, result));
    }
}
