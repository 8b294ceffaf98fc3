/*
 * Keeps the CouponParams it was built with and, when run, hands it together with SSGameCoupon.mAct
 * to CouponManager.showCouponDialog.
 */
package kr.co.sysavan;

import kr.co.sysavan.sscoupon.CouponManager;
import kr.co.sysavan.sscoupon.CouponParams;

final class CouponRedeemTask implements Runnable {
    private final CouponParams coupon;

    CouponRedeemTask(CouponParams coupon) {
        this.coupon = coupon;
    }

    @Override
    public final void run() {
        CouponManager.showCouponDialog(SSGameCoupon.mAct, this.coupon);
    }
}
