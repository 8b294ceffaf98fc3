/*
 * Wraps a caller's handler for one API call and posts message 0 on start, message 1 with the
 * possibly rewritten JSON on success, and message 2 on error. It keeps the request's method, path
 * and params so that a 401 on a first attempt can be resent through the dispatcher's refresh-first
 * requestApi. Successful replies for two specific paths also update SharedPreferenceCache before
 * the caller is told.
 */
package com.kakao.api;

import android.content.Context;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

final class ApiResponseHandler extends ResponseHandler {
    final ResponseHandler callback;
    final boolean isRetry;
    final HttpMethod requestMethod;
    final String path;
    /**
     * Kept only for the replay and passed back unchanged to requestApi.
     */
    final ArrayList params;

    ApiResponseHandler(Context context, ResponseHandler callback, boolean isRetry, HttpMethod requestMethod, String path, ArrayList params) {
        super(context);
        this.callback = callback;
        this.isRetry = isRetry;
        this.requestMethod = requestMethod;
        this.path = path;
        this.params = params;
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.callback.sendMessage(Message.obtain(this.callback, 0));
    }

    @Override
    protected final void onSuccess(int httpStatus, int apiStatus, JSONObject json) {
        // The users/me reply may carry a domain and a caching interval; each is saved only when
        // its key is present.
        if (this.path.equals(UrlBuilder.buildJsonPath("users", "me"))) {
            if (json.has("domain")) {
                String domain = json.optString("domain");
                SharedPreferenceCache.getInstance().setDomain(domain);
            }
            if (json.has("caching_interval")) {
                SharedPreferenceCache.getInstance().putCachingInterval(json.optLong("caching_interval"));
            }
        } else if (this.path.equals(UrlBuilder.buildJsonSuffixPath("friends"))) {
            // Builds a copy in which app_friends_info and friends_info are sorted by nickname and
            // other keys are copied as they are. If anything throws, json stays the unsorted
            // original, which is still saved and forwarded.
            try {
                JSONObject sorted = new JSONObject();
                Iterator<String> it = json.keys();

                String key;
                while (it.hasNext()) {
                    key = it.next();
                    if (!key.equals("app_friends_info") && !key.equals("friends_info")) {
                        sorted.put(key, json.opt(key));
                    } else {
                        sorted.put(key, JsonHelper.sortJsonArray(json.getJSONArray(key), "nickname"));
                    }
                }
                json = sorted;
            } catch (JSONException e) {
                KakaoLogger.getInstance().error(e);
            }

            // Runs for the friends path whether or not sorting succeeded.
            SharedPreferenceCache.getInstance().saveFriends(json);
        }

        this.callback.sendMessage(Message.obtain(this.callback, 1, httpStatus, apiStatus, json));
    }

    @Override
    protected final void onError(int httpStatus, int apiStatus, JSONObject json) {
        // A 401 on a first attempt refreshes and replays. The replay arrives with isRetry true,
        // so a second 401 clears tokens and reports the error.
        if (httpStatus == HttpStatus.SC_UNAUTHORIZED) {
            if (!this.isRetry) {
                // The four-argument overload refreshes first, and its replay carries isRetry true.
                ApiRequestDispatcher.requestApi(this.requestMethod, this.path, this.callback, this.params);
            } else {
                TokenStore.getInstance().clearTokens();
                this.callback.sendMessage(Message.obtain(this.callback, 2, httpStatus, apiStatus, json));
            }

        } else {
            this.callback.sendMessage(Message.obtain(this.callback, 2, httpStatus, apiStatus, json));
        }
    }
}
