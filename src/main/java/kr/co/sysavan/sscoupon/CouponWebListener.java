/*
 * Host callbacks the web view client uses to close the coupon screen or toggle the back button.
 */
package kr.co.sysavan.sscoupon;

public interface CouponWebListener {
    public void onClose();
    public void setBackButtonEnabled(boolean enabled);
}
