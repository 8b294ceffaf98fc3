/*
 * Sends leaderboard API calls with the stored access token and, when there is no access token,
 * first trades the refresh token for a new one. requestGameApi builds a GET query or form POST
 * against the cached leaderboard domain and hands the reply to a GameApiResponseHandler, which on
 * a 401 can call refreshAndRequest. refreshAndRetry posts the refresh grant on singleExecutor and
 * gives a RetryRequestCallback the original method, path, params, bitmap and file so the call can
 * be rebuilt. All token state is read from the TokenStore singleton.
 */
package com.kakao.api;

import android.graphics.Bitmap;
import android.os.Message;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;

import com.kakao.api.util.StringUtils;

/**
 * API 실행 중 실패했을 때 refresh_token을 이용해서 토큰을 재발급하고 api를 재실행해주는 역할을 한다.
 */
public final class GameApiManager extends ApiRequestDispatcher {

    /**
     * Entry point for a call that carries only params; the bitmap and file slots are passed as
     * null.
     */
    public static void refreshAndRequest(final HttpMethod method, final String path, final ResponseHandler handler, final ArrayList<NameValuePair> params) {
        refreshAndRetry(method, path, handler, params, null, null);
    }

    private static void refreshAndRetry(
            final HttpMethod method,
            final String path,
            final ResponseHandler handler,
            final ArrayList<NameValuePair> params,
            final Bitmap bitmap,
            final File file) {
        KakaoLogger.getInstance().info("KakaoGameTaskManager");
        // Without a refresh token no refresh is attempted: all tokens are cleared and the handler
        // gets message 2 with status 401 and the refresh-token error body.
        if (StringUtils.isEmpty(TokenStore.getInstance().getRefreshToken())) {
            TokenStore.getInstance().clearTokens();
            handler.sendMessage(Message.obtain(handler, 2, HttpStatus.SC_UNAUTHORIZED, KakaoApi.ERROR_BAD_REQUEST, ErrorResponses.refreshTokenError()));
        } else {
            KakaoLogger.getInstance().debug("--- request(RefreshToken)");
            // The callback holds everything needed to rebuild the original request once the token
            // endpoint answers.
            HttpRequestTask requestTask = new HttpRequestTask(new RetryRequestCallback(handler.getContext(), handler, params, method, path, bitmap, file));
            requestTask.setUrl(UrlBuilder.buildOAuthTokenUrl());
            requestTask.addParam("grant_type", "refresh_token");
            requestTask.addParam("client_id", TokenStore.getInstance().getClientId());
            requestTask.addParam("client_secret", TokenStore.getInstance().getClientSecret());
            requestTask.addParam("refresh_token", TokenStore.getInstance().getRefreshToken());
            // The refresh grant runs on singleExecutor, while ordinary calls in requestGameApi go
            // to cachedExecutor.
            singleExecutor.execute(requestTask);
        }
    }

    /**
     * With no access token, the call turns into refresh-then-retry. isInternal decides in
     * GameApiResponseHandler whether a 401 triggers a refresh.
     */
    public static void requestGameApi(HttpMethod method, final String path, final ResponseHandler handler, final ArrayList<NameValuePair> params,  final boolean isInternal) {

        if (StringUtils.isEmpty(TokenStore.getInstance().getAccessToken())) {
            refreshAndRequest(method, path, handler, params);
        } else {
            KakaoLogger.getInstance().debug("--- requstGameApi(" + method + "): " + path);
            GameApiResponseHandler gameApiHandler = new GameApiResponseHandler(handler.getContext(), handler, isInternal, method, path, params);
            BaseRequest request;
            if (method == HttpMethod.Get) {
                request = new QueryGetRequest(gameApiHandler);
            } else {
                request = new FormPostRequest(gameApiHandler);
            }
            // String.format joins domain and path with nothing between them, so path must carry
            // its own leading separator.
            request.setUrl(String.format("%s%s", SharedPreferenceCache.getInstance().getLeaderBoardApiDomain(), path));
            // A null params list sends the request with no parameters.
            if (params != null) {
                for (NameValuePair param : params) {
                    request.addParam(param.getName(), param.getValue());
                }
            }
            cachedExecutor.execute(request);
        }
    }

    /**
     * Like refreshAndRequest, but sends a bitmap or file instead of params through the same refresh path.
     */
    private static void requestWithBitmap(HttpMethod method, final String path, final ResponseHandler handler, final Bitmap bitmap) {
        refreshAndRetry(method, path, handler, null, bitmap, null);
    }

    private static void requestWithFile(HttpMethod method, final String path, final ResponseHandler handler, final File file) {
        refreshAndRetry(method, path, handler, null, null, file);
    }
}
