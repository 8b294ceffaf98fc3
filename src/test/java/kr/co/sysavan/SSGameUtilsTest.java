package kr.co.sysavan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SSGameUtilsTest {
	@Test
	public void csEmailIntentCarriesDeviceInfo() throws Exception {
		Activity act = TestGame.start();
		TestGame.patch("cms_baidu", "product1");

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
