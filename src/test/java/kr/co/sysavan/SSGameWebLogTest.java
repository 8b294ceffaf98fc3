/*
 * Checks that game log events are queued in the weblog table of ssweblog.db and uploaded as one
 * JSON batch to a LogServerHandler. The batch carries the cms and product ids from the patch, the
 * os, the device model and the udid. setUp first drains the logs produced by the start, then
 * starts a fresh server, so each test sees only its own uploads. A refused upload keeps its row
 * queued, and that row goes first in the next batch.
 */
package kr.co.sysavan;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import kr.co.sysavan.host.LogServerHandler;
import kr.co.sysavan.sspatcher.WebLogManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SSGameWebLogTest {
	private LogServerHandler server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = TestGame.start().getApplication();
		LogServerHandler.start();
		TestGame.patch("cms_baidu", "product1");
		// the start's own logs uploaded, to another log server
		for (int i = 0; i < 10 && rowsAfterUpload() > 0; i++) {
			WebLogManager.getInstance().sendLogsToServer();
		}
		server = LogServerHandler.start();
	}

	@Test
	public void eventReachesLogServerWithArgsAndDeviceFields() throws Exception {
		SSGameWebLog.addLogArgs("stage", "7");
		SSGameWebLog.sendLog("stage_clear");

		// The server's first received body is the batch; its fields name the product and the
		// device.
		JSONObject batch = new JSONObject(server.received(1).get(0));
		assertEquals("cms_baidu", batch.getString("cms_id"));
		assertEquals("product1", batch.getString("app_id"));
		assertEquals("android", batch.getString("os"));
		assertEquals(Build.MODEL, batch.getString("model"));
		assertEquals(WebLogManager.getUdid(app), batch.getString("id"));
		JSONObject log = batch.getJSONArray("log").getJSONObject(0);
		assertEquals("stage_clear", log.getString("event"));
		// An arg added with addLogArgs becomes a field of the next logged event.
		assertEquals("7", log.getString("stage"));
		assertEquals(0, rowsAfterUpload());
	}

	@Test
	public void refusedUploadStaysQueuedAndGoesWithNextSend() throws Exception {
		// A 500 answer refuses the upload, so its row stays in the queue.
		server.status = 500;
		SSGameWebLog.sendLog("first");
		server.received(1);
		assertEquals(1, rowsAfterUpload());

		server.status = 200;
		SSGameWebLog.sendLog("second");
		// The second upload holds both events, oldest first, and after it the queue is empty.
		JSONArray logs = new JSONObject(server.received(2).get(1)).getJSONArray("log");
		assertEquals(2, logs.length());
		assertEquals("first", logs.getJSONObject(0).getString("event"));
		assertEquals("second", logs.getJSONObject(1).getString("event"));
		assertEquals(0, rowsAfterUpload());
	}

	/** Rows left in the queue once the answer to the upload has been handled. */
	private int rowsAfterUpload() throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		// Waits up to 10 s while any row is marked sending, that is, while an upload's answer is
		// still pending.
		while (count("SELECT count(*) FROM weblog WHERE _status = 'sending'") > 0 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		// Holding the WebLogManager instance's monitor means the count cannot run while any code
		// synchronized on that instance is running.
		synchronized (WebLogManager.getInstance()) {
			return count("SELECT count(*) FROM weblog");
		}
	}

	private int count(String sql) {
		// Each query opens its own read-only handle and closes it in finally.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("ssweblog.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery(sql, null)) {
			c.moveToFirst();
			return c.getInt(0);
		} finally {
			db.close();
		}
	}
}
