/*
 * Application start-up that turns on CouponManager debug mode before initializing it with this
 * application context.
 */
package kr.co.sysavan.sscoupon;

import android.app.Application;

public class TestSSCouponApplication extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();

        CouponManager.debug = true;
		CouponManager.init(this, "YOUR_APP_ID", "YOUR_APP_NAME");

	}
}
