/*
 * Receives an access and refresh token pair; KakaoApi.setSessionCallback registers it as
 * TokenStore's token listener.
 */
package com.kakao.api;

public interface SessionCallback {
    public void onResult(String accessToken, String refreshToken);
}
