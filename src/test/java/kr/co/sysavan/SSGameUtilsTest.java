package kr.co.sysavan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import kr.co.sysavan.sspatcher.SSPatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SSGameUtilsTest {
	@Test
	public void csEmailIntentCarriesDeviceInfo() {
		Activity act = TestGame.start();
		// what the patch run does at start: the patcher and the web log know the app and device
		SSPatcher.getInstance().setApplication(act.getApplication());
		SSPatcher.getInstance().initialize("http://127.0.0.1/patch", "cms_baidu", "product1");

		assertTrue(SSGameUtils.sendCSEmail("", "", "It crashed", true));
		Intent mail = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "cs@helpdesk.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		String text = mail.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith("It crashed\n\n--------\n"));
		assertTrue(text, text.contains("Version: " + SSGameUtils.getAppVersion() + "\n"));
		assertTrue(text, text.contains("Device: " + Build.DEVICE + "\n"));
		assertTrue(text, text.contains("OS Version: " + Build.VERSION.RELEASE + "\n"));
	}
}
