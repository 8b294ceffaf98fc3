/*
 * Turns the page's JavaScript alert and confirm calls into native AlertDialogs whose buttons
 * answer the JsResult.
 */
package com.kakao.api;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the login page's JavaScript alert and confirm boxes as dialogs.
 */
final class WebChromeClientImpl extends WebChromeClient {
    final KakaoAuthDialog dialog;

    WebChromeClientImpl(KakaoAuthDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Not cancelable, so the box closes only through its button, whose listener holds the
        // JsResult.
        new AlertDialog.Builder(view.getContext()).setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.ok, new JsConfirmDialogListener(this, result)).show();
        // Returning true tells the WebView that this client shows the dialog itself.
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // Confirm gets separate OK and Cancel listeners, each given the same JsResult.
        new AlertDialog.Builder(view.getContext()).setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.ok, new JsConfirmClickListener(this, result))
                .setNegativeButton(android.R.string.cancel, new JsCancelClickListener(this, result)).show();
        return true;
    }
}
