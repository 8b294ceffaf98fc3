/*
 * Fills the shared static AppConfig values for the Baidu build when the application process
 * starts, then registers push notifications with them. GameActivity reads the same values later,
 * so these assignments run before any activity is created.
 */
package kr.co.sysavan.timestablesiap;

import android.app.Application;

import kr.co.sysavan.ssiap.StoreType;
import kr.co.sysavan.sspatcher.Logger;
import kr.co.sysavan.sspush.PushConfig;
import kr.co.sysavan.sspush.PushUtils;
import kr.co.sysavan.timestablesiap_android_baidu.R;

public class Application_Baidu extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		
		// Turns off Logger output for this build.
		Logger.enabled = false;
		
		AppConfig.cmsId = "YOUR_CMS_ID";
		AppConfig.marketId = "kr.co.sysavan.timestablesiap_android_baidu";
		AppConfig.reserved = "";
		AppConfig.paymentType = StoreType.Alipay;
		AppConfig.pushAppId = "YOUR_PUSH_APP_ID";
		AppConfig.pushAppKey = "YOUR_PUSH_APP_KEY";


		// Built from the AppConfig fields assigned just above, so these assignments must stay
		// before this call.
		PushConfig config = PushConfig.create(getApplicationContext(), AppConfig.cmsId, AppConfig.pushAppId, AppConfig.pushAppKey);
		config.iconResId = R.drawable.icon;
		config.alertEnabled = true;
		PushUtils.register(config);
	}
	

}
