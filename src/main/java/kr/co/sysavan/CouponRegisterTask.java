package kr.co.sysavan;

/**
 * Runnable that reports the stored code to SSGameCoupon as a successful registration.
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
