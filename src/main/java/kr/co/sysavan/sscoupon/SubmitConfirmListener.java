package kr.co.sysavan.sscoupon;

import android.content.DialogInterface;

final class SubmitConfirmListener
  implements DialogInterface.OnClickListener
{
  SubmitConfirmListener(CouponClickListener paramCouponClickListener, CouponParams paramParameterizedCouponParams)
  {
    this.owner = paramCouponClickListener;
    this.request = paramParameterizedCouponParams;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    CouponManager.showCouponDialog(this.owner.activity, this.request);
  }

  private final CouponParams request;
  final CouponClickListener owner;
}
