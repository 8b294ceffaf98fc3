package kr.co.sysavan;

import android.app.Activity;

import kr.co.sysavan.sscoupon.CouponManager;
import kr.co.sysavan.sscoupon.CouponParams;
import kr.co.sysavan.ssgamelib.CommonGLQueueMessage;

/**
 * The game opens the coupon page; each coupon the page registers reaches the game as
 * onSSGameCouponRegister(true, itemId), a failed one as (false, "").
 */
public class SSGameCoupon 
{
	static Activity mAct 						= null;
	static CommonGLQueueMessage mQueueMessage 	= null;

	static native void onSSGameCouponRegister(boolean success, String itemId);

	static public void setActivity(Activity act)
	{
		mAct = act;
	}
	
	static public void setQueueMessage(CommonGLQueueMessage queue)
	{
		mQueueMessage = queue;
	}
	
	static public void showCoupon(String url, String appId, String playerKey, String partner)
	{
		// Loads the coupons kept on this device, which the page's check_alreadyused asks about.
		CouponManager.init(mAct, appId, mAct.getPackageName());
		CouponParams params = new CouponParams().setListener(new GameCouponListener()).setUrl(url).setAppId(appId)
				.setPlayerKey(playerKey).setPartner(partner);
		mAct.runOnUiThread(new CouponRedeemTask(params));
	}
}
