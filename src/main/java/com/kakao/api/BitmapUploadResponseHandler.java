/*
 * Relays a bitmap upload's result to the caller's handler as message 1 or 2. On a 401 from a first
 * attempt it does not report the error; it hands the same bitmap back to the dispatcher's
 * refresh-first uploadImage. A 401 on a replay (isRetry true) clears the stored tokens and reports
 * error 2.
 */
package com.kakao.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;

import org.apache.http.HttpStatus;
import org.json.JSONObject;

final class BitmapUploadResponseHandler extends ResponseHandler {
    final boolean isRetry;
    final HttpMethod requestMethod;
    final String path;
    final ResponseHandler callback;
    final Bitmap image;

    BitmapUploadResponseHandler(Context context, boolean isRetry, HttpMethod requestMethod, String path, ResponseHandler callback, Bitmap image) {
        super(context);
        this.isRetry = isRetry;
        this.requestMethod = requestMethod;
        this.path = path;
        this.callback = callback;
        this.image = image;
    }

    @Override
    protected final void onSuccess(int httpStatus, int apiStatus, JSONObject json) {
        this.callback.sendMessage(Message.obtain(this.callback, 1, httpStatus, apiStatus, json));
    }

    @Override
    protected final void onError(int httpStatus, int apiStatus, JSONObject json) {
        // Only 401 takes part in the retry; every other status is forwarded unchanged as error 2.
        if (httpStatus == HttpStatus.SC_UNAUTHORIZED) {
            if (!this.isRetry) {
                ApiRequestDispatcher.uploadImage(this.requestMethod, this.path, this.callback, this
                        .image);
            } else {
                TokenStore.getInstance().clearTokens();
                this.callback.sendMessage(Message.obtain(this.callback, 2, httpStatus, apiStatus, json));
            }
        } else {
            this.callback.sendMessage(Message.obtain(this.callback, 2, httpStatus, apiStatus, json));
        }
    }
}
