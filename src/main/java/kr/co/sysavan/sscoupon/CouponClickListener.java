/*
 * Turns a click on the test activity's button into a coupon request. It fills a CouponParams from
 * the form and shows its query string in a confirmation dialog. SubmitConfirmListener then opens
 * the coupon dialog only if the user presses the positive button.
 */
package kr.co.sysavan.sscoupon;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

final class CouponClickListener implements View.OnClickListener {
  CouponClickListener(TestSSCouponActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    this.activity.saveSettings();

    CouponParams params = new CouponParams();
    Intent intent = this.activity.getIntent();
    // Data-URI parameters from the launching intent are loaded first, and the form values are
    // applied after them.
    if ((intent != null) && (intent.getData() != null))
      params.loadFromUri(intent.getData());
    params.setUrl(this.activity.urlEdit.getText().toString()).setAppId(this.activity.appIdEdit.getText().toString()).setDeviceId(this.activity.deviceIdEdit.getText().toString()).setPartner(this.activity.partnerEdit.getText().toString());
    String couponCode = this.activity.couponCodeEdit.getText().toString();
    // An empty coupon code field leaves the coupon code key out entirely.
    if (couponCode.length() > 0)
      params.putValue(CouponParams.couponCodeKey, couponCode);
    params.putValue(CouponParams.autoKey, this.activity.autoSpinner.getSelectedItem().toString());
    // Both checkboxes are sent as the literal strings "true" or "false".
    params.putValue(CouponParams.overviewKey, this.activity.overviewCheckBox.isChecked() ? "true" : "false");
    params.putValue(CouponParams.overwriteUserAgentKey, this.activity.overwriteCheckBox.isChecked() ? "true" : "false");
    new AlertDialog.Builder(this.activity).setMessage(params.toQueryString(this.activity)).setPositiveButton("DO!", new SubmitConfirmListener(this, params)).show();
  }

  final TestSSCouponActivity activity;
}
