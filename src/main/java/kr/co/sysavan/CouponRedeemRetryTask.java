/*
 * Holds one CouponParams and, when run, passes it with SSGameCoupon.mAct to
 * CouponManager.showCouponDialog, which opens the coupon dialog.
 */
package kr.co.sysavan;

import kr.co.sysavan.sscoupon.CouponManager;
import kr.co.sysavan.sscoupon.CouponParams;

final class CouponRedeemRetryTask implements Runnable {
    private final CouponParams coupon;

    CouponRedeemRetryTask(CouponParams coupon) {
        this.coupon = coupon;
    }

    @Override
    public final void run() {
        CouponManager.showCouponDialog(SSGameCoupon.mAct, this.coupon);
    }
}
