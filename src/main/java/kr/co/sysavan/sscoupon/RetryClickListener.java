/*
 * Retry button handler that calls the web view's goBackAndReload on each click.
 */
package kr.co.sysavan.sscoupon;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final SSCouponWebView webView;

    RetryClickListener(SSCouponWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onClick(View v) {
        webView.goBackAndReload();
    }
}
