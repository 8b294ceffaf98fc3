/*
 * Shows a full-screen WebView that loads an assembled login query URL, with KakaoAuthWebViewClient
 * and WebChromeClientImpl attached to it. Callers build the URL with startQuery followed by
 * addQueryParam calls before the dialog is shown, since onCreate loads it. The web client reads
 * the handler, title, webView and progressDialog fields directly to report tokens, retitle the
 * dialog and manage the loading spinner. Back walks WebView history first and reports a user
 * cancel to the handler only when there is nothing left to go back to.
 */
package com.kakao.api;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.List;

import com.kakao.api.util.StringUtils;

/**
 * 카카오 로그인 web 다이얼로그. url로 접속하여 로그인 후 결과를 받아서 {@link ResponseHandler}를 통해 전달하고, 다이얼로그를 닫는다.
 */
final class KakaoAuthDialog extends Dialog {

    private static final String APP_AUTH_HOST = "appauth";
    private static final String NAVIGATE_HOST = "navigate";
    private static final String CAN_OPEN_URL_HOST = "canOpenURL";
    /**
     * Receives the cancel message from onKeyDown and the token result from the web client; when
     * null, neither is sent.
     */
    ResponseHandler handler;
    private String url;
    String title;
    WebView webView;
    ProgressDialog progressDialog;

    private KakaoAuthDialog(Context context, ResponseHandler handler) {
        // Uses a title-less theme and leaves title null, so onCreate skips the title bar setup.
        super(context, android.R.style.Theme_Black_NoTitleBar);
        this.handler = handler;
    }

    public KakaoAuthDialog(Context context, ResponseHandler handler, String title) {
        super(context, android.R.style.Theme_Black);
        this.handler = handler;
        this.title = title;
    }

    private void showProgress() {
        dismissProgress();
        // Any earlier spinner is dismissed first, so progressDialog tracks only one.
        progressDialog = ProgressDialog.show(getContext(), null, "Loading...");
    }

    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * packageName is compared as it stands with every installed package name.
     */
    private boolean isAppInstalled(String packageName) {
        PackageManager packageManager = this.getContext().getPackageManager();
        List<ApplicationInfo> packages = packageManager.getInstalledApplications(0);
        for (ApplicationInfo app : packages) {
            if (app.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 쿼리를 받을 준비를 하고 URL의 시작문자열을 지정한다.
     *
     * @param baseUrl URL의 시작문자열
     * @return 체이닝
     */
    public final KakaoAuthDialog startQuery(String baseUrl) {
        // Resets url, so it must come before addQueryParam; the trailing "?" lets the first
        // parameter follow directly.
        this.url = baseUrl + "?";
        return this;
    }

    /**
     * key와 value를 쿼리문자열로 작성하여 덧붙인다.
     *
     * @param key   붙힐 쿼리문자열의 key
     * @param value 붙힐 쿼리문자열의 value
     * @return 체이닝
     */
    public final KakaoAuthDialog addQueryParam(String key, String value) {
        // Keys and values are appended as given, without URL encoding, each leaving a trailing
        // "&", e.g. startQuery("u") then addQueryParam("a","1") gives "u?a=1&".
        this.url += key + "=" + value + "&";
        return this;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar background is replaced with a bundled image; any failure is logged, and
        // the finally block still sets the title.
        if (title != null && !StringUtils.isEmpty(title)) {
            try {
                ViewParent titleBar = getWindow().findViewById(android.R.id.title).getParent();
                Drawable dark = Drawable.createFromStream(getClass().getResourceAsStream("/bg_tab_indicator.png"), title);
                ((View) titleBar).setBackgroundDrawable(dark);
            } catch (Exception e) {
                KakaoLogger.getInstance().error(e);
            } finally {
                this.setTitle(title);
            }
        }
        webView = new WebView(this.getContext());
        webView.setWebViewClient(new KakaoAuthWebViewClient(this));
        webView.setWebChromeClient(new WebChromeClientImpl(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setSaveFormData(false);
        // url must already be built at this point, because it is loaded as soon as the dialog is
        // created.
        webView.loadUrl(url);
        webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        addContentView(webView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first steps through web history; only on the first page is a cancel reported,
            // after which the key still goes to super.onKeyDown.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else if (handler != null) {
                // The cancel is reported as message 2 with HTTP_OK, ERROR_UNKNOWN and a "Cancel by
                // User." body.
                handler.sendMessage(Message.obtain(handler, 2, KakaoApi.HTTP_OK, KakaoApi.ERROR_UNKNOWN, ErrorResponses.errorWithMessage("Cancel by User.")));
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
