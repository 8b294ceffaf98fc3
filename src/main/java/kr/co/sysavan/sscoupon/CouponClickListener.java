package kr.co.sysavan.sscoupon;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

final class CouponClickListener implements View.OnClickListener {
  CouponClickListener(TestSSCouponActivity paramTestSSCouponActivity)
  {
    this.activity = paramTestSSCouponActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.saveSettings();

    CouponParams parameterizedCouponParams = new CouponParams();
    Intent localIntent = this.activity.getIntent();
    if ((localIntent != null) && (localIntent.getData() != null))
      parameterizedCouponParams.loadFromUri(localIntent.getData());
    parameterizedCouponParams.setUrl(this.activity.urlEdit.getText().toString()).setAppId(this.activity.appIdEdit.getText().toString()).setDeviceId(this.activity.deviceIdEdit.getText().toString()).setPartner(this.activity.partnerEdit.getText().toString());
    String str = this.activity.couponCodeEdit.getText().toString();
    if (str.length() > 0)
      parameterizedCouponParams.putValue("coupon_code", str);
    parameterizedCouponParams.putValue("auto", this.activity.autoSpinner.getSelectedItem().toString());
    parameterizedCouponParams.putValue("overview", this.activity.overviewCheckBox.isChecked() ? "true" : "false");
    parameterizedCouponParams.putValue("overwriteuseragent", this.activity.overwriteCheckBox.isChecked() ? "true" : "false");
    new AlertDialog.Builder(this.activity).setMessage(parameterizedCouponParams.toQueryString(this.activity)).setPositiveButton("DO!", new SubmitConfirmListener(this, parameterizedCouponParams)).show();
  }

  final TestSSCouponActivity activity;
}
