/*
 * Handles the reply to a refresh-token request and replays the request that needed it. It stores
 * the new tokens, notifies the listener, and resends through the dispatcher's isRetry overloads
 * with true. Which request is replayed is chosen by checking params, image and file in that order.
 */
package com.kakao.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;

import com.kakao.api.util.StringUtils;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.HttpStatus;
import org.json.JSONObject;

final class RefreshTokenResponseHandler extends ResponseHandler {
    final ResponseHandler callback;
    /**
     * The first non-null of params, image and file decides which dispatcher call replays the
     * request.
     */
    final ArrayList params;
    final HttpMethod requestMethod;
    final String path;
    final Bitmap image;
    final File file;

    RefreshTokenResponseHandler(Context context, ResponseHandler callback, ArrayList params, HttpMethod requestMethod, String path, Bitmap image, File file) {
        super(context);
        this.callback = callback;
        this.params = params;
        this.requestMethod = requestMethod;
        this.path = path;
        this.image = image;
        this.file = file;
    }

    @Override
    protected final void onSuccess(int httpStatus, int apiStatus, JSONObject json) {
        // A missing access_token stores "", while a missing refresh_token keeps the previous one,
        // as on the authorization-code path.
        String accessToken = json.optString("access_token");
        String refreshToken = json.optString("refresh_token");
        TokenStore.getInstance().setAccessToken(accessToken);
        if (!StringUtils.isEmpty(refreshToken)) {
            TokenStore.getInstance().setRefreshToken(refreshToken);
        }
        TokenStore.getInstance().notifyTokenChanged();
        if (this.params != null) {
            ApiRequestDispatcher.requestApi(this.requestMethod, this.path, this.callback, this
                    .params, true);
        } else if (this.image != null) {
            ApiRequestDispatcher.uploadImage(this.requestMethod, this.path, this.callback, this
                    .image, true);
        } else if (this.file != null) {
            ApiRequestDispatcher.uploadFile(this.requestMethod, this.path, this.callback, this.file,
                    true);
        } else {
            // With nothing to replay, the caller gets error 2 with ERROR_UNKNOWN even though the
            // refresh succeeded.
            this.callback.sendMessage(Message.obtain(this.callback, 2, httpStatus, KakaoApi.ERROR_UNKNOWN, json));
        }
    }

    @Override
    protected final void onError(int httpStatus, int apiStatus, JSONObject json) {
        // httpStatus comes from HttpRequestTask. A 400, including invalid_grant, is final.
        // Any other status still replays the request, using whatever access token is stored.
        switch (httpStatus) {
            case HttpStatus.SC_BAD_REQUEST:
                this.callback.sendMessage(Message.obtain(this.callback, 2, httpStatus, apiStatus, json));
                break;
            default:
                // The replay runs with isRetry true, so a 401 on it clears the tokens instead of
                // starting another refresh.
                if(this.params != null) {
                    ApiRequestDispatcher.requestApi(this.requestMethod, this.path, this.callback, this
                            .params, true);
                }else if (this.image != null) {
                    ApiRequestDispatcher.uploadImage(this.requestMethod, this.path, this.callback, this
                            .image, true);
                } else if (this.file != null) {
                    ApiRequestDispatcher.uploadFile(this.requestMethod, this.path, this.callback, this.file,
                            true);
                } else {
                    this.callback.sendMessage(Message.obtain(this.callback, 2, httpStatus, apiStatus, json));
                }
        }
    }
}
