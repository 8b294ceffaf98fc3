/*
 * Receives the token-refresh response for a pending game API call and stores the new tokens in
 * TokenStore. It then either resends the original request or reports an error (what 2) to the
 * caller's handler.
 */
package com.kakao.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;

import com.kakao.api.util.StringUtils;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Handles the refresh_token grant for a game API call and replays it through GameApiManager as an
 * internal call, so a second 401 clears the tokens instead of refreshing again.
 */
final class RetryRequestCallback extends ResponseHandler {
    final ResponseHandler callback;
    final ArrayList<NameValuePair> params;
    final HttpMethod requestMethod;
    final String path;

    RetryRequestCallback(Context context, ResponseHandler callback, ArrayList<NameValuePair> params, HttpMethod requestMethod, String path, Bitmap image, File file) {
        super(context);
        this.callback = callback;
        this.params = params;
        this.requestMethod = requestMethod;
        this.path = path;
    }

    @Override
    protected final void onSuccess(int httpStatus, int apiStatus, JSONObject json) {
        // optString returns "" when access_token is missing, so the old access token is
        // overwritten even then.
        TokenStore.getInstance().setAccessToken(json.optString("access_token"));
        String refreshToken = json.optString("refresh_token");
        // The refresh token is replaced only when the response carries a non-empty one, so an
        // earlier token survives.
        if (!StringUtils.isEmpty(refreshToken)) {
            TokenStore.getInstance().setRefreshToken(refreshToken);
        }
        TokenStore.getInstance().notifyTokenChanged();
        // ERROR_UNKNOWN is used only if replay cannot resend; the caller then gets an error with
        // the refresh's HTTP status.
        replay(httpStatus, KakaoApi.ERROR_UNKNOWN, json);
    }

    @Override
    protected final void onError(int httpStatus, int apiStatus, JSONObject json) {
        // A 400 from the refresh goes to the caller unchanged. Any other failure still goes
        // through replay.
        if (httpStatus == HttpStatus.SC_BAD_REQUEST) {
            callback.sendMessage(Message.obtain(callback, 2, httpStatus, apiStatus, json));
        } else {
            replay(httpStatus, apiStatus, json);
        }
    }

    private void replay(int httpStatus, int apiStatus, JSONObject json) {
        // Null params means there is nothing to resend, so the caller gets what 2 instead.
        if (params != null) {
            GameApiManager.requestGameApi(requestMethod, path, callback, params, true);
        } else {
            callback.sendMessage(Message.obtain(callback, 2, httpStatus, apiStatus, json));
        }
    }
}
