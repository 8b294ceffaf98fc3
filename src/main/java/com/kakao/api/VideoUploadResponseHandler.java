/*
 * Relays a video upload's result to the caller's handler as message 1 or 2. On a 401 from a first
 * attempt, the file goes to the dispatcher's four-argument uploadFile, which refreshes the token
 * and replays it as a file upload. A 401 with isRetry true clears the tokens and reports error 2.
 */
package com.kakao.api;

import android.content.Context;
import android.os.Message;

import java.io.File;

import org.apache.http.HttpStatus;
import org.json.JSONObject;

final class VideoUploadResponseHandler extends ResponseHandler {
    final boolean isRetry;
    final HttpMethod requestMethod;
    final String path;
    final ResponseHandler callback;
    final File file;

    VideoUploadResponseHandler(Context context, boolean isRetry, HttpMethod requestMethod, String path, ResponseHandler callback, File file) {
        super(context);
        this.isRetry = isRetry;
        this.requestMethod = requestMethod;
        this.path = path;
        this.callback = callback;
        this.file = file;
    }

    @Override
    protected final void onSuccess(int httpStatus, int apiStatus, JSONObject json) {
        this.callback.sendMessage(Message.obtain(this.callback, 1, httpStatus, apiStatus, json));
    }

    @Override
    protected final void onError(int httpStatus, int apiStatus, JSONObject json) {
        // Other statuses go straight to the caller as error 2 without touching the tokens.
        if (httpStatus == HttpStatus.SC_UNAUTHORIZED) {
            if (!this.isRetry) {
                ApiRequestDispatcher.uploadFile(this.requestMethod, this.path, this.callback, this
                        .file);
            } else {
                TokenStore.getInstance().clearTokens();
                this.callback.sendMessage(Message.obtain(this.callback, 2, httpStatus, apiStatus, json));
            }
        } else {
            this.callback.sendMessage(Message.obtain(this.callback, 2, httpStatus, apiStatus, json));
        }
    }
}
