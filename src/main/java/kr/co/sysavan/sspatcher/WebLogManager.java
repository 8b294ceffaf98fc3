/*
 * Collects analytics events as JSON, turns each into an SQL INSERT held in a static list, writes
 * those into the weblog table whenever sendLogsToServer runs, and uploads the oldest rows in
 * batches of up to 50 together with device fields through LogUploadTask. LogSendHandler then
 * deletes or requeues the batch and clears sendingLogs, which allows only one upload at a time.
 * init must come first: until it sets dbHelper, inserts just wait in memory. beginTracking and
 * endTracking measure active time and log it as "tts" events, and getUdid keeps one device ID in
 * files in both internal and external storage.
 */
package kr.co.sysavan.sspatcher;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WebLogManager {
	private static final String storeDirName = "sysavan/.common";
	private static final String uidFileName = "sspatcheruid";
	private static final String uidNewFileName = "sspatcheruidnew";

	/**
	 * Process-wide copy of the resolved device ID; while it is empty, getUdid reads the files
	 * again.
	 */
	private static String cachedUdid = null;
	/**
	 * INSERT statements not yet in the database; enqueueLog adds to it and flushPendingQueries
	 * empties it, keeping only the statements that failed.
	 */
	static List<String> pendingQueries = new ArrayList<String>();

	private Application application = null;
	private String cmsId = "";
	private String appId = "";
	private String serverUrl = SdkServer.url("http://logs.example/q.php");
	/**
	 * 0 disables uploading; otherwise the number of queued rows, capped at 50, that must exist
	 * before a batch is sent.
	 */
	private int sendThreshold = 0;
	private String appVersion = "";

	WebLogDatabase dbHelper = null;
	private String udid = "";
	private String language = "";
	private String timezoneOffset = "";
	private String osName = "";
	private String osVersion = "";
	private String device = "";
	private String model = "";
	private String variant = "";
	private String country = "";
	private boolean variantLocked = false;

	DeviceInfo deviceInfo = new DeviceInfo(this);

	/**
	 * Sources now counted as active; the weak keys let a collected source drop out even without
	 * endTracking.
	 */
	private WeakHashMap<Object, Object> activeSources = new WeakHashMap<Object, Object>();
	/**
	 * Start of the current active span, taken when the first source becomes active.
	 */
	private long lastActiveTime = 0;
	private Object sourcesLock = new Object();
	/**
	 * Earliest time another "tts" event may be logged.
	 */
	private long nextReportTime = 0;
	/**
	 * Milliseconds of active spans that ended since the last "tts" report.
	 */
	private long accumulatedTime = 0;

	/**
	 * True while a batch is in flight; set in sendLogsToServer and cleared by LogSendHandler or on
	 * an early exit.
	 */
	boolean sendingLogs = false;
	private static WebLogManager instance = null;

	/**
	 * Falls back to "0.0" when the package lookup throws.
	 */
	public static synchronized String getAppVersion(Context context) {
		String version = "0.0";
		try {
			version = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}

		return version;
	}

	/**
	 * Reads the whole file as UTF-8 with one read into a buffer sized to the file length; returns
	 * null when the file is missing or reading throws.
	 */
	private static String readFile(File file) {
		if (file.exists()) {
			FileInputStream fis = null;
			String str = null;
			try {
				fis = new FileInputStream(file);
				byte[] data = new byte[(int) file.length()];
				fis.read(data);
				str = new String(data, "utf-8");

			} catch (Exception e) {
				Log.e("sspatcher", "", e);
			} finally {
				if (fis != null)
					try {
						fis.close();
					} catch (IOException e) {
					}
			}
			return str;
		} else
			return null;
	}

	public static WebLogManager getInstance() {
		if (instance == null)
			instance = new WebLogManager();
		return instance;
	}

	private synchronized void initWithDefaults(Application app, String cmsId,
			String appId) {
		init(app, cmsId, appId, null);
	}

	/**
	 * Returns true once all bytes are written; an error while closing is ignored and does not
	 * change the result.
	 */
	private static boolean writeFile(String str, File file) {
		boolean bSuccess = false;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			fos.write(str.getBytes("utf-8"));
			bSuccess = true;
		} catch (Exception e) {
			Log.e("sspatcher", "", e);
		} finally {
			if (fos != null)
				try {
					fos.close();
				} catch (IOException e) {
				}
		}
		return bSuccess;
	}

	public static String currentTimestamp() {
		String curTimeStr = "";
		try {
			Calendar cal = Calendar.getInstance();
			int year = cal.get(Calendar.YEAR);
			// Calendar.MONTH counts from 0, hence the +1.
			int month = cal.get(Calendar.MONTH) + 1;
			int day = cal.get(Calendar.DAY_OF_MONTH);
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			int minute = cal.get(Calendar.MINUTE);
			int second = cal.get(Calendar.SECOND);

			// Local time as year-month-day hour:minute:second with zero padding; an empty string
			// if this throws.
			curTimeStr = String.format("%04d-%02d-%02d %02d:%02d:%02d", year,
					month, day, hour, minute, second);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return curTimeStr;
	}

	public synchronized static String getUdid(Context context) {
		String uuid = null;
		if (TextUtils.isEmpty(cachedUdid) == false)
			uuid = cachedUdid;
		else {
			File dirInternal = new File(context.getFilesDir(), storeDirName);
			File dirExternal = new File(
					Environment.getExternalStorageDirectory(), storeDirName);

			// Results of mkdirs are ignored; if a directory is missing, its read returns null and
			// its write fails and logs.
			dirInternal.mkdirs();
			dirExternal.mkdirs();

			File internalUid = new File(dirInternal, uidFileName);
			File externalUid = new File(dirExternal, uidFileName);
			File externalUidNew = new File(dirExternal, uidNewFileName);

			String uuidInternal = readFile(internalUid);
			String uuidExternal = readFile(externalUid);
			String uuidExternalNew = readFile(externalUidNew);

			boolean add2Internal = false;
			boolean add2ExternalNew = false;

			// Sources in order: the internal file, the new external file, the old external file,
			// then a fresh random UUID with its dashes removed (32 hex characters). Whichever of
			// the internal and new external copies is missing gets written; the old external file
			// is only read.
			if (uuidInternal != null) {
				uuid = uuidInternal;
				if (uuidExternalNew == null) {
					add2ExternalNew = true;
				}
			} else
			{
				if (uuidExternalNew != null) {
					uuid = uuidExternalNew;
					add2Internal = true;
				} else
				{
					add2Internal = true;
					add2ExternalNew = true;
					if (uuidExternal != null) {
						uuid = uuidExternal;
					} else
					{
						uuid = UUID.randomUUID().toString().replace("-", "");
					}
				}
			}

			// The result of writeFile is ignored; the cached value below is used for the rest of
			// the process either way.
			if (add2Internal == true) {
				writeFile(uuid, internalUid);
			}

			if (add2ExternalNew == true) {
				writeFile(uuid, externalUidNew);
			}

			cachedUdid = uuid;
			Logger.logInfo("sspatcher", "UDID : " + uuid + " "
					+ uuidInternal + " " + uuidExternalNew);

		}

		return uuid;
	}

	private static boolean isTablet(Context context) {
		int screenSize = 0;
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();

		int width = metrics.widthPixels;
		int height = metrics.heightPixels;

		// Diagonal in inches from pixel counts over density, with xdpi for both axes: 1200 x 1920
		// px at 240 dpi gives 5 and 8 inches, a diagonal of about 9.43 and so a tablet; 1080 x
		// 1920 at 420 dpi gives about 5.24.
		float x = width / metrics.xdpi;
		float y = height / metrics.xdpi;
		float screenInches = (float) Math.sqrt(x * x + y * y);

		screenSize =  (screenInches >= 6.9f) ? 1 : 0 ;
		return (screenSize == 1);
	}

	private void sendEventLog(String eventID) {
		try {
			JSONObject js = new JSONObject();

			js.put("event", eventID);
			js.put("time", currentTimestamp());

			enqueueLog(js.toString());
		} catch (JSONException e) {
			Logger.logDebug("ssweblog",
					String.format("invalid json : event_id(%s)", eventID));
		}
	}

	private synchronized void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	/**
	 * Runs each pending insert with its own open and close of the database; statements that throw
	 * are kept in order for the next flush instead of being lost.
	 */
	private synchronized void flushPendingQueries() {
		List<String> failedQueries = new ArrayList<String>();

		for (int i = 0; i < pendingQueries.size(); i++) {
			String query = pendingQueries.get(i);

			Logger.logDebug("ssweblog", String.format("insert :%s", query));

			try {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				db.execSQL(query);
				db.close();
			}

			catch (SQLiteException sqle) {
				failedQueries.add(query);
				Logger.logDebug("ssweblog",
						String.format("addLog - SQLiteException : %s",
								sqle.getMessage()));

			} catch (Exception e) {
				failedQueries.add(query);
				Logger.logDebug("ssweblog",
						String.format("addLog - Exception : %s", e.getMessage()));
			}
		}

		// Clear and refill so that only the failed statements remain.
		pendingQueries.clear();
		pendingQueries.addAll(failedQueries);
	}

	private String loadUdid() {
		return getUdid(application.getApplicationContext());
	}

	////////////// Public Functions

	public final synchronized String resolveVariant(String lockedVariant) {
		// Returns the caller's value only when variantLocked is set, otherwise the variant chosen
		// in init.
		return variantLocked ? lockedVariant : variant;
	}

	public final synchronized void setSendThreshold(int threshold) {
		// Sends at once so the new threshold applies to rows already queued; 0 stops further
		// uploads.
		sendThreshold = threshold;
		sendLogsToServer();
	}

	/**
	 * Must run before logs reach the database, because sendLogsToServer returns at once while
	 * dbHelper is null.
	 */
	public final synchronized void init(Application application, String cmsId, String appId, String variant)
	{
		this.application = application;
		this.cmsId = cmsId;
		this.appId = appId;
		this.appVersion = getAppVersion(application);

		FileStorage.getInstance().setApplication(this.application);
		dbHelper = new WebLogDatabase(application);
		udid = loadUdid();

		Locale curLocale = Locale.getDefault();
		language = curLocale.getLanguage().toLowerCase();
		country = curLocale.getCountry().toLowerCase();
		// Raw offset in seconds without daylight saving: a zone nine hours ahead of UTC gives
		// 32400000 / 1000 = "32400".
		timezoneOffset = String.valueOf(TimeZone.getDefault().getRawOffset() / 1000);
		osName = "android";
		osVersion = String.valueOf(Build.VERSION.RELEASE);
		device = Build.DEVICE;
		model = Build.MODEL;
		
		// An explicit variant wins; otherwise it is chosen by screen size, with a warning when an
		// earlier init stored a different one.
		if (variant != null && !variant.equals("")) {
			this.variant = variant;
		} else {
			boolean isTablet = isTablet(application);

			String autoVariant = "gals";

			if (isTablet) {
				autoVariant = "galtab";
			} else {
				autoVariant = "gals";
			}

			if (this.variant != null && !this.variant.equals("")) {
				if (!this.variant.equals(autoVariant)) {
					Log.w("ssweblog",
							String.format(
									"Previous Variant is %s and new Variant is %s. Check it!",
									this.variant, autoVariant));
				}
			}

			this.variant = autoVariant;
		}

		// Copies the collected values into the shared deviceInfo returned by getDeviceInfo.
		deviceInfo.appVersion = appVersion;
		deviceInfo.country = country;
		deviceInfo.language = language;
		deviceInfo.osName = osName;
		deviceInfo.osVersion = osVersion;
		deviceInfo.timezoneOffset = timezoneOffset;
		deviceInfo.device = device;
		deviceInfo.model = model;
	}

	public final void beginTracking(Object source) {
		// A null source maps to one shared object, so null begin and end calls pair with each
		// other.
		if (source == null)
			source = sourcesLock;

		synchronized (activeSources) {
			// The span starts only when the set goes from empty to non-empty; further sources
			// joining do not reset it.
			if (activeSources.isEmpty() == true)
				lastActiveTime = System.currentTimeMillis();

			activeSources.put(source, null);
		}
	}

	public final void logEvent(String eventId, String paramName,
			Object paramValue) {
		try {
			JSONObject js = new JSONObject();

			js.put("event", eventId);
			js.put("time", currentTimestamp());
			js.put(paramName, paramValue);

			enqueueLog(js.toString());
		} catch (JSONException e) {
			Logger.logDebug("ssweblog",
					String.format("invalid json : event_id(%s)", eventId));
		}
	}

	public final void logEventWithExtras(String eventId, String paramName1,
			Object paramValue1, String paramName2, Object paramValue2) {
		try {
			JSONObject js = new JSONObject();

			js.put("event", eventId);
			js.put("time", currentTimestamp());
			js.put(paramName1, paramValue1);
			js.put(paramName2, paramValue2);

			enqueueLog(js.toString());
		} catch (JSONException e) {
			Logger.logDebug("ssweblog",
					String.format("invalid json : event_id(%s)", eventId));
		}
	}

	public final void endTracking(Object source) {
		if (source == null)
			source = sourcesLock;

		// The span length is measured from the last start before the lock is taken.
		long now = System.currentTimeMillis();
		long timeDiff = now - lastActiveTime;
		boolean allInactive = false;

		synchronized (activeSources) {
			// Only the call that removes the last remaining source goes on; an unknown source, or
			// sources still active, return with nothing recorded.
			if (activeSources.containsKey(source) == true) {
				activeSources.remove(source);
				allInactive = activeSources.isEmpty();
			}

			if (allInactive == false)
				return;

			lastActiveTime = now;
			// At most one "tts" event per 15 minutes: the first ending after nextReportTime
			// reports this span plus the accumulated time, and earlier endings only accumulate.
			// Example: 90000 ms accumulated plus a 30000 ms span gives stime 120.
			if (nextReportTime < now) {
				nextReportTime = now + 15 * 60 * 1000;

				timeDiff += accumulatedTime;
				long seconds = timeDiff / 1000;
				// Totals of 0 seconds or of a full day or more are dropped, but accumulatedTime is
				// still reset.
				if (0 < seconds && seconds < 86400) {
					logEvent("tts", "stime", seconds);
				}
				accumulatedTime = 0;
			}

			else
				accumulatedTime += timeDiff;
		}

	}

	public final synchronized void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public final synchronized void sendUbidOnce() {
		SharedPreferences prefs = application.getSharedPreferences("ssweblog",
				Context.MODE_PRIVATE);

		// Needs init, since it reads preferences through application; the flag is stored even when
		// building the JSON failed, so the event is tried at most once while the preferences last.
		boolean alreadySent = prefs.getBoolean("sent_ubid", false);
		if (alreadySent == false) {
			try {
				JSONObject js = new JSONObject();

				js.put("event", "ubid");
				js.put("time", currentTimestamp());

				enqueueLog(js.toString());
			} catch (JSONException e) {
				Logger.logDebug("ssweblog",
						String.format("invalid json : event_id(%s)", "ubid"));
			}

			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("sent_ubid", true);
			editor.commit();
		}
	}

	public final DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public final synchronized void enqueueLog(String json) {
		// quotes are doubled so the JSON text stays inside the SQL string literal
		String escapedJson = (json != null) ? json.replace("'", "''") : null;
		// The row starts as 'queueing' and reaches the table only when flushPendingQueries runs
		// the statement, which sendLogsToServer does next.
		String finalQuery = String
				.format("INSERT INTO %s (_status, _data) VALUES ('queueing', '%s')",
						WebLogDatabase.getTableName(), escapedJson);
		pendingQueries.add(finalQuery);

		sendLogsToServer();
	}

	/**
	 * Flushes pending inserts first. Uploading needs a nonzero threshold, a network connection and
	 * no upload in flight. It reads the oldest 50 rows and sends them only if at least
	 * sendThreshold rows (at most 50) were returned.
	 */
	public final synchronized void sendLogsToServer() {
		if (dbHelper == null)
			return;
		flushPendingQueries();

		boolean networkBlock = !SSPatcher
				.isNetworkConnected(application);

		if (sendThreshold == 0 || networkBlock || sendingLogs == true)
			return;

		sendingLogs = true;

		final String sql = String
				.format("SELECT _rowid_, _data FROM %s ORDER BY _rowid_ ASC LIMIT 50",
						WebLogDatabase.getTableName());

		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, null);

			// With a threshold of 10 and 7 rows nothing is sent; a threshold of 100 needs a full
			// 50 rows.
			if (cursor.getCount() < Math.min(sendThreshold, 50)) {
				sendingLogs = false;
				cursor.close();
				db.close();

				return;
			}

			String jsonString = "";
			int fromId = 0;
			int toId = 0;
			cursor.moveToFirst();

			try {
				JSONObject postObj = new JSONObject();
				postObj.putOpt("id", udid);
				postObj.putOpt("cms_id", cmsId);
				postObj.putOpt("app_id", appId);
				postObj.putOpt("lang", language);
				postObj.putOpt("timezone", timezoneOffset);
				postObj.putOpt("os", osName);
				postObj.putOpt("device", device);
				postObj.putOpt("model", model);
				postObj.putOpt("os_ver", osVersion);
				postObj.putOpt("app_ver", appVersion);
				postObj.putOpt("country", country);
				postObj.putOpt("variant", variant);

				JSONArray jsonArray = new JSONArray();
				// Rows come in ascending rowid order and are the smallest 50, so fromId and toId
				// bound exactly this batch; LogSendHandler deletes or requeues by that same range.
				for (int i = 0; i < cursor.getCount(); ++i) {
					String logJson = cursor.getString(1);
					if (i == 0) {
						fromId = cursor.getInt(0);
					}

					if (i == cursor.getCount() - 1) {
						toId = cursor.getInt(0);
					}
					jsonArray.put(new JSONObject(logJson));
					cursor.moveToNext();
				}

				postObj.putOpt("log", jsonArray);

				// The SELECT does not filter on _status, so it is sendingLogs, not this mark, that
				// keeps another call from taking the same rows.
				String updateSql = String.format(
						"UPDATE %s SET _status = 'sending' "
								+ "WHERE _rowid_ >= %d and _rowid_ <= %d",
						WebLogDatabase.getTableName(), fromId, toId);

				SQLiteDatabase updatedb = dbHelper.getWritableDatabase();

				updatedb.execSQL(updateSql);
				updatedb.close();

				jsonString = postObj.toString();

			} catch (JSONException e) 
			{ 
				// A row whose data does not parse as JSON ends this attempt with the rows still
				// queued and the flag cleared.
				sendingLogs = false;
				cursor.close();
				db.close();
				return; 
			}

			LogUploadTask task = new LogUploadTask();
			task.setRequest(serverUrl, jsonString, new LogSendHandler(this,
					fromId, toId));
			// The upload runs on the shared executor, and sendingLogs stays true until
			// LogSendHandler finishes.
			task.execute(ExecutorHolder.getInstance(), new Long[0]);

			cursor.close();
			db.close();

		} catch (SQLiteException ex) {
			Logger.logDebug(
					"ssweblog",
					String.format(
							"sqliteexception in sendLogToServer : %s",
							ex.getMessage()));

			// Cleared so that a later call can try again.
			sendingLogs = false;
		}
	}
}
