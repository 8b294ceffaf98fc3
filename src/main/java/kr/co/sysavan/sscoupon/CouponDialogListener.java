/*
 * Passes web view requests to a CouponDialog: setBackButtonEnabled sets whether back closes it,
 * and onClose dismisses it through the posted task.
 */
package kr.co.sysavan.sscoupon;

final class CouponDialogListener implements CouponWebListener {
    final CouponDialog dialog;
    
    CouponDialogListener(CouponDialog dialog_) {
        dialog = dialog_;
    }

    @Override
    public final void setBackButtonEnabled(boolean isEnabled) {
        dialog.dismissOnBack = isEnabled;
    }

    @Override
    public final void onClose() {
        dialog.dismissSafely();
    }
}
