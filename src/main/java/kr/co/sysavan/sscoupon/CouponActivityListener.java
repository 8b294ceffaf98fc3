/*
 * Passes web view events to an SSCouponActivity: requests to enable or disable back are ignored,
 * and a close request finishes the activity.
 */
package kr.co.sysavan.sscoupon;

final class CouponActivityListener implements CouponWebListener {
    final SSCouponActivity activity;
    
    CouponActivityListener(SSCouponActivity activity_) {
        activity = activity_;
    }

    @Override
    public final void setBackButtonEnabled(boolean isEnabled) {
    }

    @Override
    public final void onClose() {
        activity.finish();
    }
}
