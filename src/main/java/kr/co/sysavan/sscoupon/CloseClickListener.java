/*
 * Forwards a click on the attached view to the web view's close callback, and does nothing when no
 * callback is set.
 */
package kr.co.sysavan.sscoupon;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final SSCouponWebView webView;

    CloseClickListener(SSCouponWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onClick(View v) {
        if (webView.callback != null) {
            webView.callback.onClose();
        }
    }
}
