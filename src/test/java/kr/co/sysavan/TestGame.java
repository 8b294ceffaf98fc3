package kr.co.sysavan;

import android.view.ViewGroup;
import android.webkit.CookieSyncManager;

import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentHashMap;

import kr.co.sysavan.anicommon.CameraProxy;
import kr.co.sysavan.anicommon.ShareHelper;
import kr.co.sysavan.host.HostServer;
import kr.co.sysavan.host.NativeCalls;
import kr.co.sysavan.player.PlayerApi;
import kr.co.sysavan.player.ServiceApi;
import kr.co.sysavan.ssgamelib.CommonGLQueueMessage;
import kr.co.sysavan.ssiap.PurchaseManager;
import kr.co.sysavan.ssiap.StoreType;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.robolectric.Robolectric;

/** The bridges set as GameActivity.registerBridges sets them; to be started from GameActivity once it compiles. */
public final class TestGame {
	public static class Game extends Cocos2dxActivity {
		ViewGroup placeHolder() {
			return mSurfaceViewPlaceHolder;
		}
	}

	public static Game start() {
		NativeCalls.clear();
		HostServer.start();
		Game act = Robolectric.buildActivity(Game.class).setup().get();
		CommonGLQueueMessage queue = Runnable::run;
		ShareHelper.setQueueMessage(queue);
		ShareHelper.setActivity(act);
		CameraProxy.setPlaceHolder(act.placeHolder());
		CameraProxy.setQueueMessage(queue);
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
		SSGameKakao.setActivity(act);
		SSGameKakao.setQueueMessage(queue);
		SSGameKakaoLink.setActivity(act);
		resetPurchases();
		SSGameIAP.setApplication(act.getApplication());
		SSGameIAP.setActivity(act);
		SSGameIAP.setQueueMessage(queue);
		SSGameIAP.initIAP("", StoreType.Alipay);
		return act;
	}

	/** PurchaseManager and PlayerApi keep their first Application for the process: start them afresh. */
	public static void resetPurchases() {
		if (PurchaseManager.getInstance() != null) PurchaseManager.getInstance().getStorage().close();
		try {
			for (Object[] f : new Object[][] { { PurchaseManager.class, "instance", null }, { PlayerApi.class, "appContext", null },
					{ PlayerApi.class, "instances", new ConcurrentHashMap<String, PlayerApi>() }, { ServiceApi.class, "context", null } }) {
				Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
				field.setAccessible(true);
				field.set(null, f[2]);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
