/*
 * Entry point of the SDK. The constructor stores the client credentials and redirect URI in the
 * TokenStore singleton, initialises SharedPreferenceCache and fills static package and screen
 * fields, so it has to run before the request methods that read that state. Each API call builds a
 * name/value parameter list and a UrlBuilder path and passes them to ApiRequestDispatcher with a
 * ResponseHandler. Multi-step flows wrap the caller's handler in a private handler that performs
 * the next step and then forwards the outcome to the caller as a Message. Login tries the
 * KakaoTalk app first and falls back to a web dialog; the app's reply comes back through
 * onActivityResult, which exchanges the authorization code for tokens.
 */
package com.kakao.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.WindowManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.kakao.api.util.StringUtils;

public final class KakaoApi {
    /**
     * Result codes. Failure paths in this file and its handlers pass them as the
     * underlyingStatusCode, for example ERROR_UNKNOWN together with HTTP_OK.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int HTTP_OK = 200;
    public static final int ERROR_INVALID_TOKEN = 9;
    public static final int ERROR_INVALID_PARAMS = 10;
    public static final int ERROR_CANCELLED = -10;
    public static final int ERROR_NETWORK = -11;
    public static final int ERROR_SERVER = -12;
    public static final int ERROR_DECODING = -13;
    public static final int ERROR_TIMEOUT = -14;
    public static final int ERROR_NOT_SUPPORTED = -15;
    public static final int ERROR_NOT_REGISTERED = -16;
    public static final int ERROR_ACCESS_DENIED = -17;
    public static final int ERROR_NOT_LOGGED_IN = -20;
    public static final int ERROR_NOT_ALLOWED = -21;
    public static final int ERROR_SCOPE_DENIED = -31;
    public static final int ERROR_CLIENT_GENERIC = -100;
    public static final int ERROR_BAD_REQUEST = -400;
    public static final int ERROR_CHANNEL_MISSING = -450;
    public static final int ERROR_CHANNEL_CLOSED = -451;
    public static final int ERROR_UNKNOWN = -500;
    public static final int ERROR_TALK_NOT_INSTALLED = -9798;
    public static final String EXTRA_IMAGE_PATH_KEY = "EXTRA_IMAGE_PATH";
    public static final String EXTRA_POST_STRING_KEY = "EXTRA_POST_STRING";
    public static final String SDK_VERSION = "1.3.0";
    /**
     * Set by either constructor from the Context and set again by each new instance. They stay
     * empty or 0 until then.
     */
    public static String packageName = "";
    public static int screenWidth = 0;
    public static int screenHeight = 0;

    /**
     * Set by onActivityResult. Once it is true, refreshAuthCode no longer replays a cached
     * authorization code for this instance.
     */
    private boolean resultReceived = false;

    private static final String EXTRA_TALK_PARAMS = "com.kakao.api.talk.extraparams";
    /**
     * onActivityResult compares against this code to recognise the reply to the KakaoTalk login
     * that startTalkLogin launched.
     */
    private static final int REQUEST_CODE_TALK_LOGIN = 17797;
    /**
     * Lowest KakaoTalk version code for which startTalkLogin launches the app; any lower version
     * sends login to the web view.
     */
    private static final int MIN_TALK_VERSION = 71;

    private static void showAlert(Activity activity, CharSequence message) {
        // Returns without showing anything for a null activity or a null or empty message, so
        // callers need no checks.
        if (activity == null || message == null || message.length() == 0)
            return;

        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null)
                .create().show();
    }

    /**
     * GET users/me with an empty parameter list. requestProfile also calls it, with a handler that
     * opens the auth dialog on success.
     */
    public static void requestUserInfo(ResponseHandler handler) {
        ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
        ApiRequestDispatcher.requestApi(HttpMethod.Get, UrlBuilder.buildJsonPath("users", "me"), handler, parameters, false);
    }

    /**
     * Bitmap and File uploads both POST to the same upload path.
     */
    private static void uploadBitmap(ResponseHandler handler, Bitmap image) {
        ApiRequestDispatcher.uploadImage(HttpMethod.Post, UrlBuilder.buildSlashPath("upload"), handler, image, false);
    }

    private static void uploadFile(ResponseHandler handler, File file) {
        ApiRequestDispatcher.uploadFile(HttpMethod.Post, UrlBuilder.buildSlashPath("upload"), handler, file, false);
    }

    /**
     * templateIds goes unchanged into the ids parameter; postStoryTemplate makes the same request
     * with a single id.
     */
    private static void requestStoryTemplates(ResponseHandler handler, String templateIds) {
        ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("ids", templateIds));
        ApiRequestDispatcher.requestApi(HttpMethod.Get, UrlBuilder.buildJsonPath("story_feed", "templates"), handler,
                parameters, false);
    }

    /**
     * Sends the app's versionName and the locale's language code. If the package lookup fails, no
     * request is made and the handler gets message code 2 with arg2 ERROR_UNKNOWN.
     */
    private static void checkCanPost(ResponseHandler handler, Locale locale) {
        try {
            PackageManager pm = handler.getContext().getPackageManager();
            PackageInfo info = pm.getPackageInfo(handler.getContext().getPackageName(), 0);
            ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
            parameters.add(new BasicNameValuePair("appver", info.versionName));
            parameters.add(new BasicNameValuePair("lang", locale.getLanguage()));
            ApiRequestDispatcher.requestApi(HttpMethod.Get, UrlBuilder.buildJsonPath("story", "canpost"), handler,
                    parameters, false);
        } catch (PackageManager.NameNotFoundException e) {
            KakaoLogger.getInstance().error(e);
            handler.sendMessage(Message.obtain(handler, 2, 0, ERROR_UNKNOWN));
        }
    }

    public static void setSessionCallback(SessionCallback sessionCallback) {
        TokenStore.getInstance().setTokenListener(sessionCallback);
    }

    public static void setLogLevel(LogLevel level) {
        KakaoLogger.getInstance().setLevel(level);
    }

    private static void setRedirectUri(String redirectUri) {
        // An empty redirect URI throws before TokenStore is changed.
        if (StringUtils.isEmpty(redirectUri))
            throw new IllegalArgumentException("redirectUri is invalid.");
        TokenStore.getInstance().setRedirectUri(redirectUri);
    }

    /**
     * 액세스 토큰과 리프레시 토큰을 저장한다.
     */
    public static void saveTokens(String accessToken, String refreshToken) {
        TokenStore.getInstance().setTokens(accessToken, refreshToken);
    }

    public static boolean isLoggedIn() {
        // Reads only the local TokenStore; no server call is made.
        return TokenStore.getInstance().hasTokens();
    }

    /**
     * Launches KakaoTalk with a kakaoauth URI that carries the client id. It does so only when
     * some activity resolves the intent and the installed version code is at least
     * MIN_TALK_VERSION. Otherwise it returns false with no side effects, so login can fall back to
     * the web view.
     */
    private static boolean startTalkLogin(Activity activity) {
        boolean isTalkLoginStarted = false;

        Intent talkIntent = new Intent(Intent.ACTION_SEND, Uri.parse("kakaoauth://requestemailidlogin?client_id="
                + TokenStore.getInstance().getClientId()));
        int kakaoTalkVersionCode = JsonHelper.getKakaoTalkVersionCode(activity);
        List<ResolveInfo> infos = activity.getPackageManager().queryIntentActivities(talkIntent,
                PackageManager.MATCH_DEFAULT_ONLY);
        final boolean acceptableTalkVersion = kakaoTalkVersionCode >= MIN_TALK_VERSION;

        if (infos != null && infos.size() > 0 && acceptableTalkVersion) {
            Bundle bundle = new Bundle();
            // The user agent travels to KakaoTalk inside a Bundle under EXTRA_TALK_PARAMS. The
            // reply returns to onActivityResult under REQUEST_CODE_TALK_LOGIN.
            bundle.putString("WKA", SharedPreferenceCache.getUserAgent());
            talkIntent.putExtra(EXTRA_TALK_PARAMS, bundle);
            activity.startActivityForResult(talkIntent, REQUEST_CODE_TALK_LOGIN);
            isTalkLoginStarted = true;
        }

        return isTalkLoginStarted;
    }

    public static void requestFriends(ResponseHandler handler) {
        // The cached friend list is used when its update time is within the caching interval of
        // now, in either direction because of Math.abs, and the friend key exists. For example,
        // with an interval of 60000 ms and an update 30000 ms ago, the cache is delivered as
        // message code 1 with HTTP_OK and no request is made.
        if (Math.abs(SharedPreferenceCache.getInstance().getFriendListUpdatedAt() - System.currentTimeMillis()) < SharedPreferenceCache
                .getInstance().getCachingInterval()
                && SharedPreferenceCache.getInstance().contains(SharedPreferenceCache.friendKey)) {
            try {
                handler.sendMessage(Message.obtain(handler, 1, HTTP_OK, 0, new JSONObject(
                        SharedPreferenceCache.getInstance().getFriends())));
                return;
            } catch (JSONException e) {
                // Unparseable cached JSON is only logged, and execution falls through to the
                // network request below.
                KakaoLogger.getInstance().info(e.getMessage());
            }
        }
        ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
        ApiRequestDispatcher.requestApi(HttpMethod.Get, UrlBuilder.buildJsonSuffixPath("friends"), handler,
                parameters, false);
    }

    /**
     * Posts to upload/game-sdk, the same path sendLinkMessage uses for link images.
     */
    private static void uploadGameImage(ResponseHandler handler, Bitmap image) {
        ApiRequestDispatcher.uploadImage(HttpMethod.Post, UrlBuilder.buildPath("upload", "game-sdk"), handler, image,
                false);
    }

    /**
     * Package-private so that StoryFeedTemplateHandler can call it. A failed package lookup leaves
     * appver as an empty string instead of stopping the post. permission is always A.
     */
    static void postStory(ResponseHandler handler, String scrapContent, String content, String executeUrl) {
        String versionName = "";
        try {
            PackageManager pm = handler.getContext().getPackageManager();
            PackageInfo info = pm.getPackageInfo(handler.getContext().getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            KakaoLogger.getInstance().error(e);
        }

        ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("appver", versionName));
        parameters.add(new BasicNameValuePair("scrap_content", scrapContent));
        parameters.add(new BasicNameValuePair("content", content));
        parameters.add(new BasicNameValuePair("permission", "A"));
        // metainfo is a JSON array of two entries, one for android and one for ios, both with the
        // same executeUrl.
        ArrayList<Map<String, Object>> metaInfos = new ArrayList<Map<String, Object>>();
        Map<String, Object> androidMeta = new HashMap<String, Object>();
        androidMeta.put("os", "android");
        androidMeta.put("executeurl", executeUrl);
        metaInfos.add(androidMeta);
        Map<String, Object> iosMeta = new HashMap<String, Object>();
        iosMeta.put("os", "ios");
        iosMeta.put("executeurl", executeUrl);
        metaInfos.add(iosMeta);
        parameters.add(new BasicNameValuePair("metainfo", JsonHelper.toJsonArrayString(metaInfos)));
        ApiRequestDispatcher.requestApi(HttpMethod.Post, UrlBuilder.buildJsonPath("story", "post"), handler, parameters, false);
    }

    /**
    * 로그인 여부를 반환한다.
    * 
    * @deprecated
    * checkSession 대신 {@link KakaoApi#isLoggedIn()} 을 사용하세요.
    */
    @Deprecated
    private boolean checkSession() {
        return TokenStore.getInstance().hasTokens();
    }

    private static void startWebViewLogin(Activity activity, ResponseHandler handler) {
        // The dialog needs an activity, so a null one is reported to the handler as code 2 with
        // ERROR_UNKNOWN and an error body.
        if (activity == null) {
            KakaoLogger.getInstance().info("startKakaoLoginWithWebView, Activity is null.");
            handler.sendMessage(Message.obtain(handler, 2, 0, ERROR_UNKNOWN,
                    ErrorResponses.errorWithMessage("Unknown error.")));
            return;
        }

        Locale locale = activity.getResources().getConfiguration().locale;
        int kakaoTalkVersionCode = JsonHelper.getKakaoTalkVersionCode(activity);

        String webViewUserAgent = "";
        // If UTF-8 encoding fails, the WKA query parameter is sent as an empty string.
        try {
            webViewUserAgent = URLEncoder.encode(SharedPreferenceCache.getUserAgent(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        final KakaoAuthDialog dialog = new KakaoAuthDialog(activity, handler, "카카오 로그인");
        // The dialog opens the SDK main page with client id, secret, os, language, KakaoTalk
        // version code, SDK version and the pre-encoded user agent as query parameters, and
        // reports to handler.
        dialog.startQuery(ApiEndpoints.AUTH_BASE_URL + "/sdks/main.html")
                .addQueryParam("client_id", TokenStore.getInstance().getClientId())
                .addQueryParam("client_secret", TokenStore.getInstance().getClientSecret())
                .addQueryParam("os", "android")
                .addQueryParam("lang", locale.getLanguage())
                .addQueryParam("v", Integer.toString(kakaoTalkVersionCode))
                .addQueryParam("sdk_ver", SDK_VERSION)
                .addQueryParam("WKA", webViewUserAgent)
                .show();
    }

    /**
     * Replays a stored authorization code only if no activity result has arrived yet, either code
     * key is present, and the code was obtained less than 10*60*1000 = 600000 ms ago. A code saved
     * 9 minutes earlier is exchanged for tokens; one saved 11 minutes earlier is not.
     */
    private void refreshAuthCode(ResponseHandler tokenHandler) {
        if (!resultReceived
                && (SharedPreferenceCache.getInstance().contains(SharedPreferenceCache.authorizationCodeKey) || SharedPreferenceCache
                        .getInstance().contains(SharedPreferenceCache.authorizationCodeGotAtKey))
                && Math.abs(SharedPreferenceCache.getInstance().getAuthorizationCodeGotAt() - System.currentTimeMillis()) < 10 * 60 * 1000) {
            TokenStore.getInstance().setAuthCode(SharedPreferenceCache.getInstance().getAuthorizationCode());
            ApiRequestDispatcher.requestAccessToken(tokenHandler);
        }
    }

    private static void requestInvitationEvent(ResponseHandler handler) {
        ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
        // GET with no parameters; the two requests below use sub-paths of the same
        // invitation_event resource.
        ApiRequestDispatcher.requestApi(HttpMethod.Get, UrlBuilder.buildJsonSuffixPath("invitation_event"), handler,
                parameters, false);
    }

    private static void requestInvitationStates(ResponseHandler handler) {
        ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
        ApiRequestDispatcher.requestApi(HttpMethod.Get,
                UrlBuilder.buildJsonPath("invitation_event", "invitation_states"), handler, parameters, false);
    }

    private static void requestInvitationSender(ResponseHandler handler) {
        ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
        ApiRequestDispatcher.requestApi(HttpMethod.Get,
                UrlBuilder.buildJsonPath("invitation_event", "invitation_sender"), handler, parameters, false);
    }

    /**
     * KakaoApi 생성자.
     */
    public KakaoApi(Context context, String clientId, String clientSecret, String redirectUri) {
        if (StringUtils.isEmpty(clientId))
            throw new IllegalArgumentException("clientId is invalid during init kakao sdk.");
        if (StringUtils.isEmpty(clientSecret))
            throw new IllegalArgumentException("clientSecret is invalid during init kakao sdk.");
        if (StringUtils.isEmpty(redirectUri))
            throw new IllegalArgumentException("redirectUri is invalid during init kakao sdk.");

        TokenStore.getInstance().setClientId(clientId);
        TokenStore.getInstance().setClientSecret(clientSecret);
        TokenStore.getInstance().setRedirectUri(redirectUri);
        SharedPreferenceCache.initInstance(context, clientId);

        packageName = context.getPackageName();
        // Screen size is read once from the default display at construction; later rotation does
        // not update these statics.
        screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        screenHeight = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getHeight();

    }

    private KakaoApi(Context context, String clientId, String clientSecret) {
        if (StringUtils.isEmpty(clientId))
            throw new IllegalArgumentException("clientId is invalid during init kakao sdk.");
        if (StringUtils.isEmpty(clientSecret))
            throw new IllegalArgumentException("clientSecret is invalid during init kakao sdk.");

        TokenStore.getInstance().setClientId(clientId);
        TokenStore.getInstance().setClientSecret(clientSecret);
        TokenStore.getInstance().setRedirectUri("kakao" + clientId + "://exec");
        SharedPreferenceCache.initInstance(context, clientId);

        packageName = context.getPackageName();
        screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        screenHeight = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getHeight();
    }

    /**
     * Must be forwarded from the host activity's onActivityResult. It sets resultReceived first,
     * so refreshAuthCode stops replaying even when this result is an error. Any result other than
     * an OK reply with data to REQUEST_CODE_TALK_LOGIN calls tokenHandler.onError directly with
     * HTTP_OK and ERROR_UNKNOWN.
     */
    public final void onActivityResult(final int requestCode, int resultCode, Intent data, Activity activity,
                                       ResponseHandler tokenHandler) {
        resultReceived = true;
        if (requestCode == REQUEST_CODE_TALK_LOGIN && resultCode == Activity.RESULT_OK && data != null) {
            String authCode = data.getStringExtra("authorization_code");
            boolean switchToWebLogin = data.getBooleanExtra("changeaccount", false);

            // With no code, a set changeaccount flag and a non-null activity start the web view
            // login. Any other case ends in the error callback.
            if (StringUtils.isEmpty(authCode)) {
                KakaoLogger.getInstance().info("authorization_code is null.");
                if (switchToWebLogin && activity != null) {
                    startWebViewLogin(activity, tokenHandler);
                } else {
                    tokenHandler.onError(HTTP_OK, ERROR_UNKNOWN, ErrorResponses.errorWithMessage("Unknown error."));
                }
                return;
            }

            // The code is saved in SharedPreferenceCache, where refreshAuthCode looks for it, and
            // set in TokenStore so the token request can send it.
            SharedPreferenceCache.getInstance().saveAuthorizationCode(authCode);
            TokenStore.getInstance().setAuthCode(authCode);
            ApiRequestDispatcher.requestAccessToken(tokenHandler);
        } else {
            tokenHandler.onError(HTTP_OK, ERROR_UNKNOWN, ErrorResponses.errorWithMessage("Unknown error."));
        }
    }

    /**
     * 카카오계정 로그인을 시작한다.
     * @param tokenHandler 로그인 성공/실패 시 발생하는 이벤트를 핸들링 할 핸들러 ({@link ResponseHandler} 참조)
     */
    public final void login(Activity activity, ResponseHandler tokenHandler) {
        // When the Talk login starts, its result arrives later through onActivityResult. The web
        // view fallback reports to tokenHandler itself.
        if (!startTalkLogin(activity)) {
            startWebViewLogin(activity, tokenHandler);
        }
    }

    /**
     * 카카오링크로 정해진 형식의 메시지를 카카오톡으로 전송한다.
     */
    public final void sendLinkMessage(final Context context, final ResponseHandler handler, final String channelId,
                                      final String templateId, Map<String, Object> metaInfo) {
        // metaInfo is the caller's own map, not a copy, so the three app-param keys are added to
        // it and executeurl is removed from it. executeurl must be a String or absent because of
        // the cast. A non-empty value is copied into all three params; otherwise they are empty
        // strings.
        Map<String, Object> metaInfoMap = metaInfo;
        if (metaInfoMap == null) {
            metaInfoMap = new HashMap<String, Object>();
            metaInfoMap.put("iphoneAppParam", "");
            metaInfoMap.put("ipadAppParam", "");
            metaInfoMap.put("androidAppParam", "");
        } else {
            String executeUrl = (String) metaInfoMap.get("executeurl");
            if (!StringUtils.isEmpty(executeUrl)) {
                metaInfoMap.put("iphoneAppParam", executeUrl);
                metaInfoMap.put("ipadAppParam", executeUrl);
                metaInfoMap.put("androidAppParam", executeUrl);
                metaInfoMap.remove("executeurl");
            } else {
                metaInfoMap.put("iphoneAppParam", "");
                metaInfoMap.put("ipadAppParam", "");
                metaInfoMap.put("androidAppParam", "");
            }
        }

        Bitmap image = (Bitmap) metaInfoMap.get("image");
        // A Bitmap under image is uploaded first. LinkImageUploadHandler then adds the image URL
        // and size and sends the same link_v3 request, so this method returns without posting.
        if (image != null) {
            LinkImageUploadHandler imageUploadHandler = new LinkImageUploadHandler(this, handler.getContext(),
                    metaInfoMap, handler, image, channelId, templateId);
            ApiRequestDispatcher.uploadImage(HttpMethod.Post, UrlBuilder.buildPath("upload", "game-sdk"),
                    imageUploadHandler, image, false);
            return;
        }

        // The link_v3 POST carries template_id, the metainfo map as JSON, channelId as receiver_id
        // and the app's version code.
        ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("template_id", templateId));
        parameters.add(new BasicNameValuePair("metainfo", JsonHelper.toJsonObjectString(metaInfoMap)));
        parameters.add(new BasicNameValuePair("receiver_id", channelId));
        parameters.add(new BasicNameValuePair("appver", Integer.toString(JsonHelper.getAppVersionCode(context))));
        KakaoLogger.getInstance().debug(parameters.toString());

        ApiRequestDispatcher.requestApi(HttpMethod.Post, UrlBuilder.buildJsonPath("chats", "link_v3"), handler,
                parameters, false);
    }

    public final void postStoryTemplate(final ResponseHandler handler, final String templateId, final String content,
                                        final String executeUrl) {

        // Two steps: the template list for templateId is fetched here, then
        // StoryFeedTemplateHandler picks the matching template and calls postStory. The caller's
        // handler receives the final result or the first failure.
        ResponseHandler templateHandler = new StoryFeedTemplateHandler(this, handler.getContext(), templateId, content,
                handler, executeUrl);
        ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("ids", templateId));
        ApiRequestDispatcher.requestApi(HttpMethod.Get, UrlBuilder.buildJsonPath("story_feed", "templates"), templateHandler,
                parameters, false);

    }

    /**
     * 사용자 정보를 요청하고, 성공하면 인증 다이얼로그를 띄운다.
     */
    public final void requestProfile(Activity activity, ResponseHandler handler) {
        // The wrapper gets the application context, while the activity is kept separately for the
        // dialog it opens.
        ResponseHandler webViewHandler = new WebViewLoginHandler(this, activity.getApplicationContext(), handler, activity);
        requestUserInfo(webViewHandler);
    }

    public final void logout(ResponseHandler handler) {
        // LogoutHandler clears TokenStore only on success before forwarding; on failure the stored
        // tokens are left untouched.
        ResponseHandler logoutHandler = new LogoutHandler(this, handler.getContext(), handler);
        ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
        ApiRequestDispatcher.requestApi(HttpMethod.Get, UrlBuilder.buildJsonPath("accounts", "logout"), logoutHandler,
                parameters, false);
    }

    /**
     * 카카오계정의 연결을 끊는다.
     */
    public final void unregister(ResponseHandler handler) {
        // UnregisterHandler clears TokenStore on success before forwarding; errors are forwarded
        // with tokens kept.
        ResponseHandler unregisterHandler = new UnregisterHandler(this, handler.getContext(), handler);
        ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
        ApiRequestDispatcher.requestApi(HttpMethod.Get, UrlBuilder.buildJsonPath("accounts", "unregister"),
                unregisterHandler, parameters, false);
    }

}
