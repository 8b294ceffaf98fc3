/*
 * Sends API calls, image and file uploads, and OAuth token requests as background tasks, with a
 * refresh-then-replay scheme for the access token. The upload and API overloads without an isRetry
 * flag go through refreshAndRetry, and so do the isRetry overloads when no access token is stored.
 * refreshAndRetry asks for a new token and hands the original request to
 * RefreshTokenResponseHandler, which replays it through an isRetry overload with true. The
 * response handlers use that flag to decide whether a 401 may start one refresh or ends the
 * request.
 */
package com.kakao.api;

import android.graphics.Bitmap;
import android.os.Message;

import com.kakao.api.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;

public class ApiRequestDispatcher {
    /**
     * Thread pool that creates threads as needed; API calls and multipart uploads share it, so
     * they can run in parallel.
     */
    protected static ExecutorService cachedExecutor;
    /**
     * Runs token tasks one at a time in submission order, so token requests submitted here never
     * overlap.
     */
    protected static ExecutorService singleExecutor;

    static {
        // Executor for API and upload requests
        cachedExecutor = Executors.newCachedThreadPool();
        // Executor for OAuth token requests
        singleExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Without an authorization code it sends error message 2 (HTTP status 0, ERROR_UNKNOWN)
     * straight to the handler and makes no request. Otherwise AccessTokenResponseHandler stores
     * the returned tokens and forwards the result.
     */
    public static void requestAccessToken(ResponseHandler responseHandler) {
        if (StringUtils.isEmpty(TokenStore.getInstance().getAuthCode())) {
            responseHandler.sendMessage(Message.obtain(responseHandler, 2, 0, KakaoApi.ERROR_UNKNOWN, ErrorResponses.errorWithMessage("Authorization code is null.")));
            return;
        }
        KakaoLogger.getInstance().debug("--- request(AccessToken)");
        HttpRequestTask task = new HttpRequestTask(new AccessTokenResponseHandler(responseHandler.getContext(), responseHandler));
        task.setUrl(UrlBuilder.buildOAuthTokenUrl());
        task.addParam("grant_type", "authorization_code");
        task.addParam("client_id", TokenStore.getInstance().getClientId());
        task.addParam("client_secret", TokenStore.getInstance().getClientSecret());
        task.addParam("redirect_uri", TokenStore.getInstance().getRedirectUri());
        task.addParam("code", TokenStore.getInstance().getAuthCode());
        task.addParam("WKA", SharedPreferenceCache.getUserAgent());
        singleExecutor.execute(task);
    }

    /**
     * Always refreshes the access token first; RefreshTokenResponseHandler then replays the upload
     * with isRetry true, because only the bitmap is non-null.
     */
    public static void uploadImage(HttpMethod requestMethod, String path, ResponseHandler responseHandler, Bitmap bitmap) {
        refreshAndRetry(requestMethod, path, responseHandler, null, bitmap, null);
    }

    /**
     * With isRetry false, a 401 reply makes BitmapUploadResponseHandler refresh and replay once;
     * with true, a 401 clears the tokens. An empty access token sends the upload back through the
     * refresh path instead.
     */
    public static void uploadImage(HttpMethod requestMethod, String path, ResponseHandler responseHandler, Bitmap bitmap, boolean isRetry) {
        if (StringUtils.isEmpty(TokenStore.getInstance().getAccessToken())) {
            uploadImage(requestMethod, path, responseHandler, bitmap);
            return;
        }
        KakaoLogger.getInstance().debug("--- requst(" + requestMethod + "): " + path);
        MultipartApiRequest request = new MultipartApiRequest(new BitmapUploadResponseHandler(responseHandler.getContext(), isRetry, requestMethod, path, responseHandler, bitmap));
        // For path "photo" the URL is UP_API_URL followed by "photo/"; the trailing slash is
        // always added.
        request.setUrl(String.format("%s%s/", ApiEndpoints.UP_API_URL, path));
        // The part name is file_1, and the file name is client id, then current millis, then .jpg;
        // for example, client id 42 at 1700 ms gives 421700.jpg.
        request.addBitmap("file_1", bitmap, TokenStore.getInstance().getClientId() + System.currentTimeMillis() + ".jpg");
        cachedExecutor.execute(request);
    }

    /**
     * Refresh-first entry point for file uploads; the replay comes back through uploadFile with
     * isRetry true.
     */
    public static void uploadFile(HttpMethod requestMethod, String path, ResponseHandler responseHandler, File file) {
        refreshAndRetry(requestMethod, path, responseHandler, null, null, file);
    }

    public static void uploadFile(HttpMethod requestMethod, String path, ResponseHandler responseHandler, File file, boolean isRetry) {
        if (StringUtils.isEmpty(TokenStore.getInstance().getAccessToken())) {
            uploadFile(requestMethod, path, responseHandler, file);
            return;
        }
        KakaoLogger.getInstance().debug("--- requst(" + requestMethod + "): " + path);
        MultipartApiRequest request = new MultipartApiRequest(new FileUploadResponseHandler(responseHandler.getContext(), isRetry, requestMethod, path, responseHandler, file));
        request.setUrl(UrlBuilder.buildHostUrl(path));
        // The part is always labelled image/jpeg, whatever the file holds.
        request.addFile("upload", file, "image/jpeg");
        cachedExecutor.execute(request);
    }

    /**
     * RefreshTokenResponseHandler checks params, bitmap and file in that order to pick the replay,
     * so the first non-null one decides. Without a refresh token, the tokens and the preference
     * cache are cleared and the handler gets error 2 with 401 and ERROR_BAD_REQUEST; no request is
     * sent.
     */
    private static void refreshAndRetry(HttpMethod requestMethod, String path, ResponseHandler responseHandler, ArrayList<NameValuePair> params, Bitmap bitmap, File file) {

        KakaoLogger.getInstance().info("KakaoGameTaskManager");
        if (StringUtils.isEmpty(TokenStore.getInstance().getRefreshToken())) {
            TokenStore.getInstance().clearTokens();
            responseHandler.sendMessage(Message.obtain(responseHandler, 2, HttpStatus.SC_UNAUTHORIZED, KakaoApi.ERROR_BAD_REQUEST, ErrorResponses.refreshTokenError()));
            return;
        }
        KakaoLogger.getInstance().debug("--- request(RefreshToken)");
        HttpRequestTask task = new HttpRequestTask(new RefreshTokenResponseHandler(responseHandler.getContext(), responseHandler, params, requestMethod, path, bitmap, file));
        task.setUrl(UrlBuilder.buildOAuthTokenUrl());
        task.addParam("grant_type", "refresh_token");
        task.addParam("client_id", TokenStore.getInstance().getClientId());
        task.addParam("client_secret", TokenStore.getInstance().getClientSecret());
        task.addParam("refresh_token", TokenStore.getInstance().getRefreshToken());
        task.addParam("WKA", SharedPreferenceCache.getUserAgent());
        singleExecutor.execute(task);
    }

    /**
     * Works like the file upload but adds vid=2. A first 401 goes back through uploadFile, so the
     * replay after refresh is a file upload without vid.
     */
    private static void uploadVideo(HttpMethod requestMethod, String path, ResponseHandler responseHandler, File file, boolean isRetry) {
        if (StringUtils.isEmpty(TokenStore.getInstance().getAccessToken())) {
            uploadFile(requestMethod, path, responseHandler, file);
            return;
        }
        KakaoLogger.getInstance().debug("--- requst(" + requestMethod + "): " + path);
        MultipartApiRequest request = new MultipartApiRequest(new VideoUploadResponseHandler(responseHandler.getContext(), isRetry, requestMethod, path, responseHandler, file));
        request.setUrl(UrlBuilder.buildHostUrl(path));
        request.addFile("upload", file, "image/jpeg");
        request.addParam("vid", 2);
        cachedExecutor.execute(request);
    }

    /**
     * Always refreshes first. The replay happens only when params is non-null; an empty list
     * resends the call with no parameters.
     */
    public static void requestApi(HttpMethod requestMethod, String path, ResponseHandler responseHandler, ArrayList<NameValuePair> params) {
        refreshAndRetry(requestMethod, path, responseHandler, params, null, null);
    }

    /**
     * 카카오 API 를 요청 한다.
     *
     * @param requestMethod The {@link HttpMethod} to apply request.
     * @param path          The API path.
     * @param isRetry       Whether the retry flag.
     */
    public static void requestApi(HttpMethod requestMethod, String path, ResponseHandler responseHandler, ArrayList<NameValuePair> params, boolean isRetry) {
        if (StringUtils.isEmpty(TokenStore.getInstance().getAccessToken())) {
            requestApi(requestMethod, path, responseHandler, params);
            return;
        }
        KakaoLogger.getInstance().debug("--- requst(" + requestMethod + "): " + path);
        // Create an api request task with response handler.
        ApiResponseHandler apiHandler = new ApiResponseHandler(responseHandler.getContext(), responseHandler, isRetry, requestMethod, path, params);
        // Get uses a query-string request; every other HttpMethod value is sent as a form post.
        BaseRequest request;
        if (requestMethod == HttpMethod.Get)
            request = new QueryGetRequest(apiHandler);
        else
            request = new FormPostRequest(apiHandler);

        // The three invitation_event paths go to the leaderboard domain. The story_feed templates
        // path goes to the default leaderboard domain. All other paths go through buildApiUrl.
        if (path.equals(UrlBuilder.buildJsonSuffixPath("invitation_event")) || path.equals(UrlBuilder
                .buildJsonPath("invitation_event", "invitation_states")) || path.equals(UrlBuilder
                .buildJsonPath("invitation_event", "invitation_sender"))) {
            request.setUrl(String.format("%s%s", SharedPreferenceCache.getInstance().getLeaderboardDomain(), path));
        } else if (path.equals(UrlBuilder.buildJsonSuffixPath("story_feed/templates"))) {
            request.setUrl(String.format("%s%s", SharedPreferenceCache.getInstance()
                    .getDefaultLeaderBoardDomain(), path));
        } else {
            request.setUrl(UrlBuilder.buildApiUrl(path));
        }

        // Parameters are copied in list order; null params add none.
        if (params != null) {
            for (NameValuePair param : params) {
                request.addParam(param.getName(), param.getValue());
            }
        }

        cachedExecutor.execute(request);
        // Run this task.
    }
}
