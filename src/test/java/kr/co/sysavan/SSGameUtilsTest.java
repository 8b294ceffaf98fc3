/*
 * Checks the customer-support mail intent built by sendCSEmail, and the network state reported
 * before any patch run. The mail is an ACTION_SEND intent whose text is the user's message, then a
 * separator line, then lines for the app name, version, device, OS version and network state.
 */
package kr.co.sysavan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import java.lang.reflect.Field;

import kr.co.sysavan.sspatcher.SSPatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SSGameUtilsTest {
	@Test
	public void csEmailIntentCarriesDeviceInfo() throws Exception {
		Activity act = TestGame.start();
		TestGame.patch("cms_baidu", "product1");

		// Even with an empty address and subject a mail is started, and it carries the fixed
		// address and subject checked below.
		assertTrue(SSGameUtils.sendCSEmail("", "", "It crashed", true));
		Intent mail = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "cs@helpdesk.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("timestablesiap", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String text = mail.getStringExtra(Intent.EXTRA_TEXT);
		// The user's message comes first, followed by a blank line and the separator, before the
		// device lines.
		assertTrue(text, text.startsWith("It crashed\n\n--------\nAppName: timestablesiap\n"));
		assertTrue(text, text.contains("Version: " + SSGameUtils.getAppVersion() + "\n"));
		assertTrue(text, text.contains("Device: " + Build.DEVICE + "\n"));
		assertTrue(text, text.contains("OS Version: " + Build.VERSION.RELEASE + "\n"));
	}

	@Test
	public void networkStateAndCsEmailBeforeThePatchRun() throws Exception {
		// a fresh process: no patcher yet
		Field patcher = SSPatcher.class.getDeclaredField("instance");
		// Clearing SSPatcher's static instance by reflection starts the test as if no patcher had
		// yet been created in the process.
		patcher.setAccessible(true);
		patcher.set(null, null);
		Activity act = TestGame.start();

		// The network state is returned as the ordinal of the 3G value.
		assertEquals(SSGameNetworkState.SSGameNetworkState3G.ordinal(), SSGameUtils.getNetworkState());
		// All-null arguments still produce a mail, and its text names the network as 3G/LTE.
		assertTrue(SSGameUtils.sendCSEmail(null, null, null, true));
		String text = shadowOf(act).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("NetworkState: 3G/LTE\n"));
	}
}
