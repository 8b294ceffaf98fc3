/*
 * Checks what GameActivity sets up at start: the Application class, the keep-screen-on flag, the
 * engine's environment JSON and the static bridge fields. bridge reads a private static field of a
 * class under kr.co.sysavan by reflection. Work handed to the game's queue or to Start runs on the
 * GL thread, and Start.settle waits for it before the results are checked.
 */
package kr.co.sysavan.timestablesiap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import java.lang.reflect.Field;

import kr.co.sysavan.host.NativeCalls;
import kr.co.sysavan.host.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	private static Object bridge(String cls, String field) throws Exception {
		Field f = Class.forName("kr.co.sysavan." + cls).getDeclaredField(field);
		f.setAccessible(true);
		return f.get(null);
	}

	@Test
	public void startRegistersTheBridgesAndGivesTheEngineItsEnvironment() throws Exception {
		// Goes through create, start and resume one by one instead of calling setup.
		GameActivity act = Robolectric.buildActivity(GameActivity.class).create().start().resume().get();
		// The running Application is the app's own Application_Baidu, not Robolectric's default.
		assertTrue(RuntimeEnvironment.getApplication() instanceof Application_Baidu);
		assertTrue((act.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals("{\"cmsid\":\"YOUR_CMS_ID\",\"marketid\":\"kr.co.sysavan.timestablesiap_android_baidu\",\"publishstore\":\"baidu\"}",
				act.getEnvJson().toString());
		Object queue = bridge("SSGameMsgBox", "mQueueMessage");
		assertTrue(queue instanceof GLThreadQueue);
		// Each listed bridge must hold the same GLThreadQueue instance as SSGameMsgBox; assertSame
		// checks identity.
		for (String cls : new String[] {"SSGameIAP", "SSGameIServiceAPI", "SSGamePatcher", "SSGameContentProxy", "SSGameMediaPlayer",
				"SSGameKakao", "SSGameCoupon", "SSGameBoard", "SSGameImagePicker", "SSGameAppLaunch"}) {
			assertSame(cls, queue, bridge(cls, "mQueueMessage"));
		}
		assertSame(act, bridge("SSGamePatcher", "mAct"));
		assertSame(act.getApplication(), bridge("SSGameLocalPush", "mApp"));

		final String[] thread = new String[1];
		((GLThreadQueue) queue).run(() -> thread[0] = Thread.currentThread().getName());
		Start.settle(act);
		assertEquals("GL", thread[0]);
	}

	@Test
	public void hostClientMessages() throws Exception {
		GameActivity act = Robolectric.buildActivity(GameActivity.class).setup().get();
		NativeCalls.clear();
		Start.onGL(act, () -> Start.call("HostClientProxy.onMessageFromClient score 10"));
		Start.settle(act);
		// A score message shows no toast. A toast message shows its quoted text without the
		// quotes.
		assertNull(ShadowToast.getLatestToast());
		Start.onGL(act, () -> Start.call("HostClientProxy.onMessageFromClient toast \"Hello from the game\""));
		Start.settle(act);
		assertEquals("Hello from the game", ShadowToast.getTextOfLatestToast());

		Start.onGL(act, () -> Start.call("HostClientProxy.sendMessageToClient lobby ready"));
		Start.settle(act);
		NativeCalls.Call call = NativeCalls.last("HostClientProxy.nativeSendMessageToClient");
		assertEquals("[lobby, ready]", java.util.Arrays.toString(call.args));
		// The native send is recorded on the GL thread with two arguments, the target and the
		// message.
		assertEquals("GL", call.thread);
	}
}
