/*
 * Relays coupon results to SSGameCoupon's message queue. Failures go as a CouponFailureTask and
 * successes as a CouponRegisterTask with the coupon's item id.
 */
package kr.co.sysavan;

import kr.co.sysavan.sscoupon.Coupon;
import kr.co.sysavan.sscoupon.CouponListener;

final class GameCouponListener implements CouponListener {
	
	@Override
	public final boolean onFailure() {
		SSGameCoupon.mQueueMessage.run(new CouponFailureTask(this));
		// Both result handlers return false after queuing their task, and onDone does nothing.
		return false;
	}
	
	@Override
	public final boolean onSuccess(final Coupon coupon) {
		final String itemId = coupon.itemId;
		SSGameCoupon.mQueueMessage.run(new CouponRegisterTask(this, itemId));
		return false;
	}
	
	@Override
	public final void onDone() {}
	
}
