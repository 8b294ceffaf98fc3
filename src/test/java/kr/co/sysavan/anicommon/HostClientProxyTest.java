package kr.co.sysavan.anicommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.sysavan.host.NativeCalls;
import kr.co.sysavan.host.Start;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HostClientProxyTest {
	public static class Game extends Cocos2dxActivity {
	}

	@Before
	public void reset() {
		NativeCalls.clear();
	}

	@Test
	public void messageFromClientReachesListenerOnMainThread() {
		final List<String> heard = new ArrayList<String>();
		HostClientProxy.setListener((name, data) -> heard.add(name + ":" + data + ":" + (Looper.myLooper() == Looper.getMainLooper())));
		Start.call("HostClientProxy.onMessageFromClient toast \"hello there\"");
		assertTrue(heard.isEmpty());
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("toast:hello there:true"), heard);
	}

	@Test
	public void messageToClientReachesGameOnGLThread() throws Exception {
		Game game = Robolectric.buildActivity(Game.class).create().get();
		HostClientProxy.setQueueMessage(game::runOnGLThread);
		HostClientProxy.sendMessageToClient("lobby", "ready");
		Start.settle(game);
		NativeCalls.Call call = NativeCalls.last("HostClientProxy.nativeSendMessageToClient");
		assertEquals("[lobby, ready]", Arrays.toString(call.args));
		assertEquals("GL", call.thread);
	}
}
