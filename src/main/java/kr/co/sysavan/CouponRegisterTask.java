package kr.co.sysavan;

import kr.co.sysavan.sscoupon.CouponListener;

/**
 * Runnable that reports the registered coupon's item id to SSGameCoupon as a successful registration.
 */
final class CouponRegisterTask implements Runnable {
    final CouponListener owner;
    private final String code;

    CouponRegisterTask(CouponListener owner, String code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public final void run() {
        SSGameCoupon.onSSGameCouponRegister(true, code);
    }
}
