/*
 * Drives push handling with GCM broadcasts against PushServer, an HTTP server that records
 * registrations, can refuse a set number of them, and serves a notification image. Each test
 * resets those records first. Broadcasts go out with the app's package as category, and the main
 * looper is idled so the receivers run. Server requests finish on other threads, so the helpers
 * poll with short real sleeps while idling the looper.
 */
package kr.co.sysavan.sspush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import java.time.Duration;
import java.util.Map;

import kr.co.sysavan.host.PushServer;
import kr.co.sysavan.sspatcher.WebLogManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private Application app;
	private String imageUrl;

	@Before
	public void setUp() {
		imageUrl = PushServer.start();
		PushServer.registrations.clear();
		PushServer.refuse = 0;
		app = RuntimeEnvironment.getApplication();
	}

	private void gcm(String action, String extra, String value) {
		// The action is appended to the c2dm intent prefix, and the app's package name is added as
		// category.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent." + action).addCategory(app.getPackageName()).putExtra(extra, value));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Map<String, String> awaitRegistration() throws InterruptedException {
		// Runs at most 500 rounds, each advancing the looper one second and sleeping 10 ms. If
		// nothing is registered by then, next() throws NoSuchElementException.
		for (int i = 0; i < 500 && PushServer.registrations.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Thread.sleep(10);
		}
		return PushServer.registrations.values().iterator().next();
	}

	private ShadowNotificationManager notifications(int count) throws InterruptedException {
		ShadowNotificationManager shadow = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class));
		// Polls until at least count notifications are posted or 500 rounds pass. With count 0 it
		// returns at once.
		for (int i = 0; i < 500 && shadow.size() < count; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return shadow;
	}

	@Test
	public void startRegistersWithTheTokenGcmGives() throws Exception {
		// The REGISTER service intent, carrying the sender id, was started during application
		// start, before the test body ran.
		Intent register = shadowOf(app).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
		assertEquals("YOUR_PUSH_APP_ID", register.getStringExtra("sender"));

		gcm("REGISTRATION", "registration_id", "token-1");
		Map<String, String> fields = awaitRegistration();
		assertEquals("token-1", fields.get("devicetoken"));
		assertEquals("YOUR_CMS_ID", fields.get("appname"));
		assertEquals(Build.MODEL, fields.get("devicemodel"));
		assertEquals(WebLogManager.getUdid(app), fields.get("deviceuid"));
		assertEquals("gcm", fields.get("method"));
		assertEquals("active", fields.get("status"));
		// DIRTY is read with a default of true and polled for up to 500 sleeps of 10 ms, until it
		// reads false after the registration.
		for (int i = 0; i < 500 && PushPrefs.getBoolean(app, PushPrefs.DIRTY, true); i++) {
			Thread.sleep(10);
		}
		assertEquals(false, PushPrefs.getBoolean(app, PushPrefs.DIRTY, true));
	}

	@Test
	public void refusedRegistrationIsSentAgainLater() throws Exception {
		// The server refuses one registration. Afterwards the count is back at 0 and the token
		// still arrives, so the refused registration was sent again.
		PushServer.refuse = 1;
		gcm("REGISTRATION", "registration_id", "token-2");
		assertEquals("token-2", awaitRegistration().get("devicetoken"));
		assertEquals(0, PushServer.refuse);
	}

	@Test
	public void pushMessagePostsNotificationAndBigPicture() throws Exception {
		gcm("RECEIVE", "body", "{\"title\":\"Hello\",\"msg\":\"World\"}");
		Notification plain = notifications(1).getAllNotifications().get(0);
		assertEquals("Hello", plain.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("World", plain.extras.getString(Notification.EXTRA_TEXT));

		// The image URL returned by PushServer.start gives the big picture something to fetch.
		gcm("RECEIVE", "body", "{\"style\":\"bigpic\",\"img\":\"" + imageUrl + "\",\"title\":\"Pic\",\"msg\":\"Look\"}");
		Notification big = null;
		for (Notification n : notifications(2).getAllNotifications()) {
			// Keeps the last notification titled Pic. If there is none, big stays null and the
			// next line fails.
			big = "Pic".equals(n.extras.getString(Notification.EXTRA_TITLE)) ? n : big;
		}
		// The bigpic style produces a BigPictureStyle notification whose expanded title is the
		// message title.
		assertEquals(Notification.BigPictureStyle.class.getName(), big.extras.getString(Notification.EXTRA_TEMPLATE));
		assertEquals("Pic", big.extras.getString(Notification.EXTRA_TITLE_BIG));
	}

	@Test
	public void pushesOffOrPausedShowNothing() throws Exception {
		// The first message arrives while pushes are paused, the second while they are switched
		// off.
		PushPrefs.putBooleanIfChanged(app, PushPrefs.PAUSE_PUSH, true);
		gcm("RECEIVE", "body", "{\"msg\":\"paused\"}");
		PushPrefs.putBooleanIfChanged(app, PushPrefs.PAUSE_PUSH, false);
		PushPrefs.putBooleanIfChanged(app, PushPrefs.PUSH_ONOFF, false);
		gcm("RECEIVE", "body", "{\"msg\":\"off\"}");
		// The sleep and idle give any background work from the two messages time to post before
		// the count is checked.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(notifications(0).getAllNotifications().isEmpty());
	}
}
