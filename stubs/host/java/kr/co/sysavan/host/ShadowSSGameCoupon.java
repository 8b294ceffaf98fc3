package kr.co.sysavan.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The game's side of SSGameCoupon's native callback: recorded. */
@Implements(className = "kr.co.sysavan.SSGameCoupon", isInAndroidSdk = false)
public class ShadowSSGameCoupon {
	@Implementation protected static void onSSGameCouponRegister(boolean success, String itemId) { NativeCalls.record("SSGameCoupon.onSSGameCouponRegister", success, itemId); }
}
