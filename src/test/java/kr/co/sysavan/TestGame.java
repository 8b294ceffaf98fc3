package kr.co.sysavan;

import android.app.Activity;
import android.webkit.CookieSyncManager;

import kr.co.sysavan.host.HostServer;
import kr.co.sysavan.host.NativeCalls;
import kr.co.sysavan.ssgamelib.CommonGLQueueMessage;

import org.robolectric.Robolectric;

/** The bridges set as GameActivity.registerBridges sets them; to be started from GameActivity once it compiles. */
final class TestGame {
	static Activity start() {
		NativeCalls.clear();
		HostServer.start();
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		CommonGLQueueMessage queue = Runnable::run;
		SSGameAppLaunch.setApplication(act.getApplication());
		SSGameAppLaunch.setQueueMessage(queue);
		SSGameMsgBox.setActivity(act);
		SSGameMsgBox.setQueueMessage(queue);
		SSGameImagePicker.setActivity(act);
		SSGameImagePicker.setQueueMessage(queue);
		SSGamePatcher.setActivity(act);
		SSGamePatcher.setApplication(act.getApplication());
		SSGamePatcher.setQueueMessage(queue);
		// A platform WebView allows CookieSyncManager.getInstance(); Robolectric's needs createInstance.
		CookieSyncManager.createInstance(act);
		SSGameBoard.setActivity(act);
		SSGameBoard.setQueueMessage(queue);
		SSGameCoupon.setActivity(act);
		SSGameCoupon.setQueueMessage(queue);
		SSGameIServiceAPI.setActivity(act);
		SSGameIServiceAPI.setQueueMessage(queue);
		SSGameUtils.setApplication(act.getApplication());
		SSGameUtils.setActivity(act);
		return act;
	}
}
