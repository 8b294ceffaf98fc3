/*
 * Turns the reply to an authorization-code token request into stored tokens and forwards the
 * outcome to the wrapped caller handler, as message 1 on success or message 2 on error. In both
 * cases the cached authorization code is cleared after the message is sent.
 */
package com.kakao.api;

import android.content.Context;
import android.os.Message;

import com.kakao.api.util.StringUtils;

import org.json.JSONObject;

final class AccessTokenResponseHandler extends ResponseHandler {
    final ResponseHandler callback;

    AccessTokenResponseHandler(Context context, ResponseHandler callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.callback.onStart();
    }

    @Override
    protected final void onSuccess(int httpStatus, int apiStatus, JSONObject json) {
        // optString gives "" for a missing key, so the stored access token is always overwritten,
        // while an empty refresh token leaves the stored one in place.
        String accessToken = json.optString("access_token");
        String refreshToken = json.optString("refresh_token");
        TokenStore.getInstance().setAccessToken(accessToken);
        if (!StringUtils.isEmpty(refreshToken)) {
            TokenStore.getInstance().setRefreshToken(refreshToken);
        }

        TokenStore.getInstance().notifyTokenChanged();
        this.callback.sendMessage(Message.obtain(this.callback, 1, httpStatus, apiStatus, json));
        SharedPreferenceCache.getInstance().clearAuthorizationCode();
    }

    @Override
    public final void onError(int httpStatus, int apiStatus, JSONObject json) {
        this.callback.sendMessage(Message.obtain(this.callback, 2, httpStatus, apiStatus, json));
        SharedPreferenceCache.getInstance().clearAuthorizationCode();
    }
}
