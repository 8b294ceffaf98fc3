package kr.co.sysavan;

/**
 * Runnable that reports a failed registration to SSGameCoupon, with no item id.
 */
final class CouponFailureTask implements Runnable {
    final GameCouponListener owner;

    CouponFailureTask(GameCouponListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        SSGameCoupon.onSSGameCouponRegister(false, "");
    }
}
