/*
 * Runs the patcher against a local PatchServerHandler and checks what the game sees through
 * NativeCalls. The tests cover the file-list check and downloads, the store dialog on a forced
 * update, the optional update notice, and event popups whose exposure rules are kept in the event
 * table of sspatcher.db. setUp gives each test a fresh activity and server. Each test then fills
 * the server, calls initPatcher, and pumps the main looper with await until onPatchComplete is
 * recorded or a dialog appears, because the patch run finishes asynchronously.
 */
package kr.co.sysavan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import kr.co.sysavan.host.NativeCalls;
import kr.co.sysavan.host.PatchServerHandler;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SSGamePatcherTest {
	/**
	 * The CMS id and product id passed to initPatcher; the store link that is checked is built
	 * from PRODUCT.
	 */
	private static final String CMS = "timestables_googlemarket";
	private static final String PRODUCT = "kr.co.sysavan.timestables";
	private Activity act;
	/**
	 * Tests fill its files, appInfo and events before calling initPatcher, and afterwards read
	 * back the names in requested.
	 */
	private PatchServerHandler server;

	@Before
	public void setUp() {
		act = TestGame.start();
		server = PatchServerHandler.start();
	}

	@Test
	public void firstRunDownloadsListedFilesAndKeepsOnlyValidOnes() throws Exception {
		// The three cases: a is already on disk with the right bytes, b exists only on the server,
		// and c will get a wrong checksum in the answer.
		byte[] a = "present".getBytes(), b = "fetched".getBytes(), c = "corrupt".getBytes();
		server.files.put("a.dat", a);
		server.files.put("b.dat", b);
		server.files.put("c.dat", c);
		String list = server.fileList();
		JSONArray answer = new JSONArray(list);
		// Mode 0 is MODE_PRIVATE; because the first entry's local file already holds its bytes, it
		// is not fetched again.
		try (FileOutputStream out = act.openFileOutput(local(answer, 0), 0)) {
			out.write(a);
		}
		// Overwriting the third entry's checksum makes the downloaded c fail its check.
		answer.getJSONObject(2).put("checksum", "0123456789abcdef0123456789abcdef");
		// The edited list is what the game returns from onCheckToBeUpdatedFile, and it decides
		// what the patcher fetches and verifies.
		NativeCalls.answer("SSGamePatcher.onCheckToBeUpdatedFile", answer.toString());

		SSGamePatcher.initPatcher(server.baseUrl(), CMS, PRODUCT);
		await(() -> NativeCalls.last("SSGamePatcher.onPatchComplete") != null);

		// The patcher hands the server's list to the game unchanged.
		assertEquals(list, NativeCalls.last("SSGamePatcher.onCheckToBeUpdatedFile").arg(0));
		assertEquals(1, NativeCalls.named("SSGamePatcher.onFirstTimeAppInstall").size());
		// The status total is 3, all listed entries, even though a is never requested.
		assertEquals("[0, 3]", Arrays.toString(NativeCalls.named("SSGamePatcher.onNotiDownloadStatus").get(0).args));
		assertEquals("[3, 3]", Arrays.toString(NativeCalls.last("SSGamePatcher.onNotiDownloadStatus").args));
		assertFalse(server.requested.contains("a.dat"));
		assertTrue(server.requested.containsAll(Arrays.asList("b.dat", "c.dat")));
		assertArrayEquals(b, Files.readAllBytes(file(local(answer, 1)).toPath()));
		// c was requested but failed its checksum, so nothing is left under its local path.
		assertFalse(file(local(answer, 2)).exists());
	}

	@Test
	public void forcedUpdateOpensTheStorePage() throws Exception {
		// force_update set to 1 makes the patcher show the notice with a store button instead of
		// completing.
		server.appInfo = "{\"version\":2.0,\"force_update\":1,\"notice\":\"Please update\"}";
		SSGamePatcher.initPatcher(server.baseUrl(), CMS, PRODUCT);
		// A ProgressDialog shown during the run is skipped; the wait ends at the first other alert
		// dialog.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please update", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The positive button starts the store page for PRODUCT, and the patch run never reports
		// completion.
		assertEquals("market://details?id=" + PRODUCT, shadowOf(act.getApplication()).getNextStartedActivity().getDataString());
		assertNull(NativeCalls.last("SSGamePatcher.onPatchComplete"));
	}

	@Test
	public void threePartVersionNameStillOffersTheUpdateAndCompletes() throws Exception {
		// A three-part versionName is still compared with the server's version 1.1, so the
		// optional notice is shown and the run goes on to complete.
		shadowOf(act.getPackageManager()).getInternalMutablePackageInfo(act.getPackageName()).versionName = "1.0.1";
		server.appInfo = "{\"version\":1.1,\"force_update\":0,\"notice\":\"New version\"}";
		SSGamePatcher.initPatcher(server.baseUrl(), CMS, PRODUCT);
		await(() -> NativeCalls.last("SSGamePatcher.onPatchComplete") != null);

		assertEquals("New version", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void alertEventShowsOnTheSecondCheckAndItsCloseReachesTheGame() throws Exception {
		// The event's window covers the present, and the exposure type times allows it to be shown
		// 3 times.
		server.events = "[{\"event_id\":\"e1\",\"start_date\":\"20000101000000\",\"end_date\":\"20991231235959\","
				+ "\"dialog\":{\"type\":\"alert\",\"title\":\"Event\",\"message\":\"Come in\",\"ok_btn\":\"Go\",\"close_btn\":\"Close\"},"
				+ "\"expose\":{\"type\":\"times\",\"value\":3}}]";
		SSGamePatcher.initPatcher(server.baseUrl(), CMS, PRODUCT);
		await(() -> NativeCalls.last("SSGamePatcher.onPatchComplete") != null);
		ViewGroup content = act.findViewById(android.R.id.content);
		int views = content.getChildCount();
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();

		SSGamePatcher.showEvents();
		ShadowLooper.idleMainLooper();
		// The first showEvents after the patch run shows nothing new; the event appears only on
		// the second call.
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

		SSGamePatcher.showEvents();
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Event", shadowOf(dialog).getTitle());
		assertEquals("Come in", shadowOf(dialog).getMessage());
		// While the event dialog is open, one extra view sits on the content view; it is removed
		// again when the dialog closes.
		assertEquals(views + 1, content.getChildCount());
		// The negative button is the close button, and closing reports false to the game.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(false, NativeCalls.last("SSGamePatcher.onEventPopupClosed").arg(0));
		assertEquals(views, content.getChildCount());

		// shown less than an hour ago: not again
		SSGamePatcher.showEvents();
		ShadowLooper.idleMainLooper();
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());

		// two hours on each time: shown until its 3 times are used
		for (int time = 2; time <= 4; time++) {
			try (SQLiteDatabase db = SQLiteDatabase.openDatabase(act.getDatabasePath("sspatcher.db").getPath(), null, 0)) {
				// Moving _attime back 7200000 ms, which is two hours, lets each pass clear the
				// one-hour wait.
				db.execSQL("UPDATE event SET _attime = _attime - 7200000 WHERE _event_Id = 'e1'");
			}
			SSGamePatcher.showEvents();
			ShadowLooper.idleMainLooper();
			// Passes 2 and 3 show a new dialog; pass 4 would be a fourth showing, so the last
			// dialog stays the latest.
			assertEquals("show " + time, time <= 3, ShadowAlertDialog.getLatestAlertDialog() != dialog);
			dialog = ShadowAlertDialog.getLatestAlertDialog();
		}
	}

	@Test
	public void periodEventShownAt22KeepsAwayUntilItsHoursEndTheNextDay() throws Exception {
		// A period event with value 5 must stay hidden until 5 hours after its showing.
		server.events = "[{\"event_id\":\"p1\",\"start_date\":\"20000101000000\",\"end_date\":\"20991231235959\","
				+ "\"dialog\":{\"type\":\"alert\",\"title\":\"Event\",\"message\":\"Come in\",\"close_btn\":\"Close\"},"
				+ "\"expose\":{\"type\":\"period\",\"value\":5}}]";
		SSGamePatcher.initPatcher(server.baseUrl(), CMS, PRODUCT);
		await(() -> NativeCalls.last("SSGamePatcher.onPatchComplete") != null);
		TimeZone zone = TimeZone.getDefault();
		long day = 86400000L, now = System.currentTimeMillis();
		// the device's clock reads 22:00 now
		TimeZone.setDefault(new SimpleTimeZone((int) Math.floorMod(22 * 3600000L - now, day), "22h"));
		try {
			SSGamePatcher.showEvents();
			// As in the alert test, the second call is the one that shows the event.
			SSGamePatcher.showEvents();
			ShadowLooper.idleMainLooper();
			SimpleDateFormat hour = new SimpleDateFormat("yyyyMMddHH");
			try (SQLiteDatabase db = SQLiteDatabase.openDatabase(act.getDatabasePath("sspatcher.db").getPath(), null, 0);
					Cursor c = db.rawQuery("SELECT _data FROM event WHERE _event_Id = 'p1'", null)) {
				assertTrue(c.moveToFirst());
				// The stored _data begins with the yyyyMMddHH of now plus 5 hours, which is 03 on
				// the next day.
				assertEquals(hour.format(new Date(now + 5 * 3600000L)), c.getString(0).substring(0, 10));
			}
		} finally {
			// The default zone is restored even on failure, so later tests see the usual zone.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void imageEventHotspotsLieOnTheScaledImage() throws Exception {
		// A 160×80 image whose close_rect covers all of it, so after scaling the close hotspot
		// must match the popup's size.
		BufferedImage png = new BufferedImage(160, 80, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(png, "png", bytes);
		server.files.put("event.png", bytes.toByteArray());
		// The checksum is the md5 of the served bytes, so the image download passes its check.
		server.events = "[{\"event_id\":\"i1\",\"start_date\":\"20000101000000\",\"end_date\":\"20991231235959\","
				+ "\"dialog\":{\"type\":\"image\",\"image\":{\"url\":\"" + server.baseUrl() + "/event.png\",\"checksum\":\""
				+ PatchServerHandler.md5(bytes.toByteArray()) + "\",\"localpath\":\"event.png\"},\"close_rect\":[0,0,160,80]},"
				+ "\"expose\":{\"type\":\"until_ok\",\"value\":0}}]";
		SSGamePatcher.initPatcher(server.baseUrl(), CMS, PRODUCT);
		await(() -> NativeCalls.last("SSGamePatcher.onPatchComplete") != null);
		ViewGroup content = act.findViewById(android.R.id.content);
		SSGamePatcher.showEvents();
		SSGamePatcher.showEvents();
		ShadowLooper.idleMainLooper();

		// The popup is the third nested view inside the content view's last child; its second
		// child is the close hotspot.
		ViewGroup popup = (ViewGroup) ((ViewGroup) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0)).getChildAt(0);
		View close = popup.getChildAt(1);
		// the whole image's rect covers the whole view
		assertEquals(popup.getLayoutParams().width, close.getLayoutParams().width);
		assertEquals(popup.getLayoutParams().height, close.getLayoutParams().height);
		close.performClick();
		ShadowLooper.idleMainLooper();
		// Tapping the hotspot closes the popup and reports false, the same value as the alert's
		// close button.
		assertEquals(false, NativeCalls.last("SSGamePatcher.onEventPopupClosed").arg(0));
	}

	/**
	 * Local path the patcher uses for entry i, found through the patcher's own
	 * convertUrlToLocalPath.
	 */
	private static String local(JSONArray files, int i) throws Exception {
		return SSGamePatcher.convertUrlToLocalPath(files.getJSONObject(i).getString("url"));
	}

	private File file(String name) {
		return new File(act.getFilesDir(), name);
	}

	/** Runs the main looper until the condition holds, at most 10 s. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		// The condition is checked once more after the loop, so a timeout fails with the message
		// timed out.
		assertTrue("timed out", done.getAsBoolean());
	}
}
