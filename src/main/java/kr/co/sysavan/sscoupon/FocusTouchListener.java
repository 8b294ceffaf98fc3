/*
 * Requests focus for the touched view on press and on release if it lacks focus, ignoring other
 * actions. It returns false so the view still processes the touch.
 */
package kr.co.sysavan.sscoupon;

import android.view.MotionEvent;
import android.view.View;

final class FocusTouchListener implements View.OnTouchListener {
    final SSCouponWebView webView;

    FocusTouchListener(SSCouponWebView webView) {
        this.webView = webView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!v.hasFocus()) {
                    v.requestFocus();
                }
                break;

            case MotionEvent.ACTION_UP:
                if (!v.hasFocus()) {
                    v.requestFocus();
                }
                break;
        }
        return false;
    }
}
