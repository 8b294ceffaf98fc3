package kr.co.sysavan.ssiap.billing;

import android.content.Context;

/**
 * Plain stand-in for the Google store's v3 local record (this build's store is Alipay): holds nothing, as BillingClient.
 */
public final class BillingClientV3 extends BillingClient {
	public BillingClientV3(Context context) {
		super(context);
	}
}
