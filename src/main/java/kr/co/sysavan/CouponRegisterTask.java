package kr.co.sysavan;

import kr.co.sysavan.sscoupon.CouponListener;

/**
 * Runnable that reports the registered coupon's item id to SSGameCoupon as a successful registration.
 */
final class CouponRegisterTask implements Runnable {
    final CouponListener owner;
    private final String itemId;

    CouponRegisterTask(CouponListener owner, String itemId) {
        this.owner = owner;
        this.itemId = itemId;
    }

    @Override
    public final void run() {
        SSGameCoupon.onSSGameCouponRegister(true, itemId);
    }
}
