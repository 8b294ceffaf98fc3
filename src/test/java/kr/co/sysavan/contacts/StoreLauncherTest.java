/*
 * Checks the store launchers on a device that has no store apps and only http and ozstore VIEW
 * handlers registered. Each launcher runs from the Application set in AppUtils. Each must start an
 * intent whose data string matches its case and which carries FLAG_ACTIVITY_NEW_TASK.
 */
package kr.co.sysavan.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreLauncherTest {

	/** A device without the store apps: each launcher falls back to what the device has, from the Application. */
	@Test
	public void withoutTheStoreAppTheFallbackOpens() {
		Application app = RuntimeEnvironment.getApplication();
		AppUtils.setApplication(app);
		// With checkActivities on, starting an intent that no registered activity resolves throws,
		// so each launcher must pick a URL the handlers below accept.
		shadowOf(app).checkActivities(true);
		for (String scheme : new String[] { "http", "ozstore" }) {
			ComponentName handler = new ComponentName("com.example.browser", "com.example.browser." + scheme);
			shadowOf(app.getPackageManager()).addActivityIfNotPresent(handler);
			IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			filter.addDataScheme(scheme);
			shadowOf(app.getPackageManager()).addIntentFilterForActivity(handler, filter);
		}
		String[][] cases = { { "tstore", "http://m.tstore.co.kr/userpoc/mp.jsp?pid=P1" },
				{ "google", "http://market.android.com/details?id=P1" }, { "lgu", "ozstore://STORE/PID=P1" } };
		for (String[] c : cases) {
			Runnable launcher = c[0].equals("tstore") ? new TStoreLauncher("P1")
					: c[0].equals("google") ? new GooglePlayLauncher("P1") : new LguStoreLauncher("P1");
			launcher.run();
			Intent i = shadowOf(app).getNextStartedActivity();
			// A launcher that started nothing fails here with null, before getFlags is reached;
			// the store name labels the failure.
			assertEquals(c[0], c[1], i == null ? null : i.getDataString());
			// Starting an activity from an Application context rather than an Activity requires
			// FLAG_ACTIVITY_NEW_TASK.
			assertNotEquals(c[0], 0, i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		}
	}
}
