package kr.co.sysavan;

import android.app.Activity;

import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentHashMap;

import kr.co.sysavan.host.NativeCalls;
import kr.co.sysavan.player.PlayerApi;
import kr.co.sysavan.player.ServiceApi;
import kr.co.sysavan.ssgamelib.CommonGLQueueMessage;
import kr.co.sysavan.ssiap.PurchaseManager;
import kr.co.sysavan.ssiap.StoreType;

import org.robolectric.Robolectric;

/** The bridges set as GameActivity.registerBridges sets them; to be started from GameActivity once it compiles. */
public final class TestGame {
	static Activity start() {
		NativeCalls.clear();
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		CommonGLQueueMessage queue = Runnable::run;
		SSGameAppLaunch.setApplication(act.getApplication());
		SSGameAppLaunch.setQueueMessage(queue);
		SSGameMsgBox.setActivity(act);
		SSGameMsgBox.setQueueMessage(queue);
		SSGameImagePicker.setActivity(act);
		SSGameImagePicker.setQueueMessage(queue);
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
