/*
 * Runnable posted by CouponDialog.dismissSafely that dismisses the held dialog when the handler
 * runs it.
 */
package kr.co.sysavan.sscoupon;

final class CouponDismissTask implements Runnable {
    final CouponDialog dialog;
    
    CouponDismissTask(CouponDialog dialog_) {
        dialog = dialog_;
    }

    @Override
    public final void run() {
        dialog.dismiss();
    }
}
