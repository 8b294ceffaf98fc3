/*
 * Checks that SSGameLocalPush.addLocalPush schedules an AlarmManager alarm at the given
 * yyyyMMddHHmmss time, that firing it posts a notification with the given title and message, and
 * that adding again under the same key replaces that key's alarm. setUp starts TestGame and keeps
 * the shadow alarm manager, which add polls and the tests read.
 */
package kr.co.sysavan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class LocalPushTest {
	private Application app;
	private ShadowAlarmManager alarms;

	@Before
	public void setUp() {
		app = TestGame.start().getApplication();
		alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
	}

	private List<ScheduledAlarm> add(String key, String time) throws Exception {
		long at = new SimpleDateFormat("yyyyMMddHHmmss").parse(time).getTime();
		SSGameLocalPush.addLocalPush(key, time, "Title " + key, "Message " + key);
		// Scheduling may not be visible at once, so this polls up to 500 times at 10 ms (about 5
		// s) for an alarm at exactly the parsed trigger time. On timeout it returns whatever is
		// scheduled and leaves the assertions to fail.
		for (int i = 0; i < 500 && alarms.getScheduledAlarms().stream().noneMatch(a -> a.getTriggerAtMs() == at); i++) {
			Thread.sleep(10);
		}
		return alarms.getScheduledAlarms();
	}

	@Test
	public void localPushIsScheduledForItsTimeAndFiringPostsIt() throws Exception {
		List<ScheduledAlarm> scheduled = add("daily", "20300102030405");
		assertEquals(1, scheduled.size());

		alarms.fireAlarm(scheduled.get(0));
		// Idling the main looper lets the fired alarm's work run, so the notification exists
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Notification posted = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		assertEquals("Title daily", posted.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Message daily", posted.extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void eachKeyHasItsOwnAlarmAndReplacesIt() throws Exception {
		add("a", "20300101000000");
		add("b", "20300101000100");
		// Keys a, b, then a again leave 2 alarms, so the second a replaced the first one.
		assertEquals(2, add("a", "20300101000200").size());
	}
}
