/*
 * Process-wide holder of the OAuth client settings, the authorization code and the current access
 * and refresh tokens; the dispatcher and response handlers read and write it. Token changes reach
 * one registered SessionCallback through notifyTokenChanged, which callers invoke after setting
 * tokens. The setters themselves notify no one.
 */
package com.kakao.api;

import com.kakao.api.util.StringUtils;

class TokenStore {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile TokenStore instance;
    private String accessToken;
    private String refreshToken;
    private String authCode;
    private String clientId;
    private String clientSecret;
    private String redirectUri;
    private SessionCallback tokenListener;

    private TokenStore() {
    }

    /**
     * The lock is taken only while instance is still null. The second null check under the lock
     * keeps two racing threads from creating two instances.
     */
    public static TokenStore getInstance() {
        if (instance == null) {
            synchronized (TokenStore.class) {
                if (instance == null) {
                    instance = new TokenStore();
                }
            }
        }

        return instance;
    }

    private SessionCallback getTokenListener() {
        return this.tokenListener;
    }

    /**
     * Only one listener is kept. A new call replaces the old one, and with null,
     * notifyTokenChanged logs instead of calling back.
     */
    public final void setTokenListener(SessionCallback tokenListener) {
        this.tokenListener = tokenListener;
    }

    public final void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public final void setTokens(String accessToken, String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    public final void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /**
     * True only when both tokens are non-empty; an access token alone is not enough.
     */
    public final boolean hasTokens() {
        return !StringUtils.isEmpty(this.accessToken) && !StringUtils.isEmpty(this.refreshToken);
    }

    public final String getAccessToken() {
        return this.accessToken;
    }

    public final void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public final String getRefreshToken() {
        return this.refreshToken;
    }

    public final void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public final String getAuthCode() {
        return this.authCode;
    }

    public final void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public final String getClientId() {
        return this.clientId;
    }

    public final void setRedirectUri(String redirectUri) {
        this.redirectUri = redirectUri;
    }

    public final String getClientSecret() {
        return this.clientSecret;
    }

    public final String getRedirectUri() {
        return this.redirectUri;
    }

    /**
     * Sends the current pair, which after clearTokens is two nulls.
     */
    public final void notifyTokenChanged() {
        if (this.tokenListener != null) {
            this.tokenListener.onResult(this.accessToken, this.refreshToken);
        } else {
            KakaoLogger.getInstance().info("KakaoTokenListener is not set. See Kakao.setTokenListener(KakaoTokenListener)");
        }
    }

    /**
     * Also calls SharedPreferenceCache.clear, then tells the listener with null tokens.
     */
    public final void clearTokens() {
        this.accessToken = null;
        this.refreshToken = null;
        SharedPreferenceCache.getInstance().clear();
        notifyTokenChanged();
    }

    /**
     * Same effect as clearTokens.
     */
    public final void logout() {
        clearTokens();
    }
}
