/*
 * Handles the confirm button of the dialog from CouponClickListener by opening the coupon dialog
 * with that click's parameters.
 */
package kr.co.sysavan.sscoupon;

import android.content.DialogInterface;

final class SubmitConfirmListener
  implements DialogInterface.OnClickListener
{
  SubmitConfirmListener(CouponClickListener owner, CouponParams request)
  {
    this.owner = owner;
    this.request = request;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    CouponManager.showCouponDialog(this.owner.activity, this.request);
  }

  private final CouponParams request;
  final CouponClickListener owner;
}
