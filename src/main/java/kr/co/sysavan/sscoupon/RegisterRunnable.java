/*
 * Completes a register command on the handler's thread. When status is "success" in any case, it
 * saves a coupon stamped with the current time and reports it; otherwise it reports failure. In
 * both cases it then loads next_url.
 */
package kr.co.sysavan.sscoupon;

import java.util.Calendar;

final class RegisterRunnable implements Runnable {
    final CouponWebViewClient client;
    private final String status;
    private final String couponCode;
    private final String itemId;
    private final String nextUrl;
    
    RegisterRunnable(CouponWebViewClient cl, String status, String couponCode, String itemId, String nextUrl) {
        this.client = cl;
        this.status = status;
        this.couponCode = couponCode;
        this.itemId = itemId;
        this.nextUrl = nextUrl;
    }

    @Override
    public final void run() {
        if ("success".equalsIgnoreCase(status)) {
            // saveCoupon stores it under its normalized code, replacing any coupon that has the
            // same code.
            Coupon coupon = new Coupon(couponCode, itemId, Calendar.getInstance().getTimeInMillis());
            CouponManager.saveCoupon(coupon);
            if (client.webView.eventHandler != null) {
                client.webView.eventHandler.onSuccess(coupon);
            }
        } else {
            if (client.webView.eventHandler != null) {
                client.webView.eventHandler.onFailure();
            }
        }
        client.webView.loadUrl(nextUrl, false);
    }
}
