package com.kakao.api;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

import com.kakao.api.util.StringUtils;

/**
 * KakaoAuthDialog를 위한 WebViewClient.
 * - title 세팅과 access token 받아올 때
 * - 그 외 앱 설치 여부 확인과 market:// 링크 처리에 사용
 */
final class KakaoAuthWebViewClient extends WebViewClient {

    final KakaoAuthDialog dialog;

    KakaoAuthWebViewClient(KakaoAuthDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Accepts a dotted name only if every part is a Java identifier, e.g. "app.cb_1" passes while
     * "a..b", "1x" and "cb()" fail; an empty name fails because split yields one empty part.
     */
    private static boolean isCallbackName(String name) {
        // A limit of -1 keeps trailing empty parts, so "cb." is rejected instead of being reduced
        // to "cb".
        for (String part : name.split("\\.", -1)) {
            if (part.length() == 0 || !Character.isJavaIdentifierStart(part.charAt(0))) {
                return false;
            }
            for (int i = 1; i < part.length(); i++) {
                char c = part.charAt(i);
                if (!Character.isJavaIdentifierPart(c) || Character.isIdentifierIgnorable(c)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        dialog.dismissProgress();
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // dismissProgress runs first, so a redirect that starts a new page does not leave the
        // previous spinner showing.
        dialog.dismissProgress();
        dialog.progressDialog = ProgressDialog.show(dialog.getContext(), null, "Loading...");
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        dialog.dismissProgress();
        // The failing page is replaced with a blank one and history is cleared, so the user is not
        // left on the error.
        view.loadUrl("about:blank");
        view.clearHistory();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view,
                                                  String url) {
        URI uri = null;
        try {
            uri = new URI(url);
        } catch (URISyntaxException ignored) {
        }

        if (uri != null) {
            List<NameValuePair> params = URLEncodedUtils.parse(uri, "UTF-8");
            // navigate URLs carry a title parameter; the last title value wins, and the URL itself
            // is never loaded.
            if ("navigate".equals(uri.getHost())) {
                for (NameValuePair param : params) {
                    String key = param.getName();
                    String value = param.getValue();
                    if ("title".equals(key)) {
                        dialog.title = value;
                    }
                }
                dialog.setTitle(dialog.title);
                return true;
            } else if ("appauth".equals(uri.getHost())) {
                // Only the auth page may hand over tokens, and only through the app's own scheme
                // "kakao" + client id; any other such URL is dropped without loading it.
                String page = view.getUrl();
                if (!("kakao" + TokenStore.getInstance().getClientId()).equalsIgnoreCase(uri.getScheme())
                        || page == null || !page.startsWith(ApiEndpoints.AUTH_BASE_URL + "/")) {
                    return true;
                }
                // Every query parameter, not only the tokens, is copied into the response sent to
                // the handler.
                JSONObject response = new JSONObject();
                String accessToken = null;
                String refreshToken = null;
                for (NameValuePair param : params) {
                    try {
                        String key = param.getName();
                        String value = param.getValue();
                        response.put(key, value);
                        if ("access_token".equals(key)) {
                            accessToken = value;
                        }
                        if ("refresh_token".equals(key)) {
                            refreshToken = value;
                        }
                    } catch (JSONException e) {
                        KakaoLogger.getInstance().warn(e.getMessage());
                    }
                }
                // log only the received keys, the values contain tokens
                KakaoLogger.getInstance().debug("response(web): " + response.names());
                // The access token is set even when the parameter is absent, passing null; a
                // refresh token replaces the stored one only when it is non-empty.
                TokenStore.getInstance().setAccessToken(accessToken);
                if (!StringUtils.isEmpty(refreshToken)) {
                    TokenStore.getInstance().setRefreshToken(refreshToken);
                }
                // Listeners are notified only after both tokens have been stored.
                TokenStore.getInstance().notifyTokenChanged();
                if (dialog.handler != null) {
                    // Message 1 with HTTP_OK and status 0 carries the response before the dialog
                    // closes.
                    dialog.handler.sendMessage(Message.obtain(dialog.handler, 1, KakaoApi.HTTP_OK, 0, response));
                }
                dialog.dismiss();
                return true;
            } else if ("canOpenURL".equals(uri.getHost())) {
                String theId = null;
                String theCallback = null;
                for (NameValuePair param : params) {
                    String key = param.getName();
                    String value = param.getValue();
                    if ("id".equals(key)) {
                        theId = value;
                    } else if ("callback".equals(key)) {
                        theCallback = value;
                    }
                }

                boolean result = false;
                // An empty id reports 0 without scanning packages. A non-empty id is compared as it
                // stands with each installed package name.
                if (!StringUtils.isEmpty(theId)) {
                    PackageManager packageManager = dialog.getContext().getPackageManager();
                    List<ApplicationInfo> packages = packageManager.getInstalledApplications(0);
                    for (ApplicationInfo aPackage : packages) {
                        if (aPackage.packageName.equals(theId)) {
                            result = true;
                            break;
                        }
                    }
                }

                if (!StringUtils.isEmpty(theCallback)) {
                    if (isCallbackName(theCallback)) {
                        // The callback is invoked with 1 when the package was found and 0
                        // otherwise, e.g. callback "cb" gives javascript:cb(1).
                        dialog.webView.loadUrl(String.format("javascript:%s(%s)", theCallback, result ? "1" : "0"));
                    } else {
                        KakaoLogger.getInstance().warn("invalid callback name");
                    }
                    return true;
                }
            }
        }

        boolean result;
        if (url.startsWith("market://")) {
            try {
                dialog.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                KakaoLogger.getInstance().warn(e.getMessage());
            }
            result = true;
        } else {
            // Every other URL is left to the default WebViewClient decision.
            result = super.shouldOverrideUrlLoading(view, url);
        }
        return result;
    }
}
