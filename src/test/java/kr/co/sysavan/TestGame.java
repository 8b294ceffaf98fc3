package kr.co.sysavan;

import android.webkit.CookieSyncManager;

import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentHashMap;

import kr.co.sysavan.host.HostServer;
import kr.co.sysavan.host.NativeCalls;
import kr.co.sysavan.host.PatchServerHandler;
import kr.co.sysavan.host.Start;
import kr.co.sysavan.player.PlayerApi;
import kr.co.sysavan.player.ServiceApi;
import kr.co.sysavan.ssiap.PurchaseManager;
import kr.co.sysavan.timestablesiap.GameActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Starts the app as a device does: Application_Baidu, then GameActivity, whose registerBridges sets every bridge. */
public final class TestGame {
	public static GameActivity start() {
		NativeCalls.clear();
		HostServer.start();
		resetPurchases();
		// A platform WebView allows CookieSyncManager.getInstance(); Robolectric's needs createInstance.
		CookieSyncManager.createInstance(RuntimeEnvironment.getApplication());
		final GameActivity act = Robolectric.buildActivity(GameActivity.class).setup().get();
		// Callbacks reach the game on the GL thread: each read of the recorded calls waits for it.
		NativeCalls.beforeRead = () -> {
			try {
				Start.onGL(act, () -> { });
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		};
		return act;
	}

	/** The game's patch run at start, against the patch server stand-in; after it the patcher and the web log know the app. */
	public static void patch(String cmsId, String productId) throws InterruptedException {
		SSGamePatcher.initPatcher(PatchServerHandler.start().baseUrl(), cmsId, productId);
		for (long end = System.currentTimeMillis() + 10000; NativeCalls.last("SSGamePatcher.onPatchComplete") == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
			ShadowLooper.idleMainLooper();
		}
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
