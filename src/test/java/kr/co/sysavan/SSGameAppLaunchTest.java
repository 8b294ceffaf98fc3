/*
 * Checks that SSGameAppLaunch.openStore starts a market details intent for the given package,
 * aimed at a fixed handler component and flagged FLAG_ACTIVITY_NEW_TASK, as seen through the
 * shadow of SSGameAppLaunch.mApp.
 */
package kr.co.sysavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SSGameAppLaunchTest {

	@Test
	public void storeIntentForProduct() {
		TestGame.start();
		SSGameAppLaunch.openStore("com.example.game");
		Intent i = shadowOf(SSGameAppLaunch.mApp).getNextStartedActivity();
		assertEquals("com.baidu.appsearch/.UrlHandlerActivity", i.getComponent().flattenToShortString());
		assertEquals("market://details?id=com.example.game", i.getDataString());
		assertNotEquals(0, i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}
}
