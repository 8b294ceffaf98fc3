/*
 * Runs an app-side patch and event service from one shared instance. Callers set the Application
 * first, then call initialize to build the request URL and a numeric app version, and then start2,
 * which walks a chain of update states; each state posts its own task onto a main-thread handler.
 * Parsed version JSON becomes an AppConfig that holds the list-data location, the app-update
 * fields and the events that match the device's timezone and language. The list file is cached in
 * internal storage and read back, decoded when needed, by readListData. After a check, checkUpdate
 * shows the update and notice dialogs, showEvent shows the first eligible alert or image event
 * over a layout, and openStore picks a store from substrings of the CMS ID.
 */
package kr.co.sysavan.sspatcher;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import kr.co.sysavan.sspatcher.cipher.SSXXTea;
import kr.co.sysavan.sspatcher.messages.LocalizedMessages;
import kr.co.sysavan.sspatcher.popup.ImagePopupView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Final singleton whose fields are the shared state for every step, so the order is
 * setApplication, then initialize, then start2.
 */
public final class SSPatcher {
	// == 전역 상수 ==

	public static final String logTag           = "sspatcher";
	private static final String analyticsId      = "UA-00000000-0";
	/**
	 * Created on the first getInstance call; the private constructor makes every caller share this
	 * one object and all its fields.
	 */
	private static SSPatcher instance = null;

	/**
	 * Internal-storage name of the cached version JSON, read by loadCacheInfo and hasCachedFiles
	 * and written by saveInitialData.
	 */
	private final String versionFileName  = "version.json";

	// == 업데이트 시작에서 필요한 파라미터 ==

	/** 업데이트 값을 가져오기 위한 URL */
	String url = null;

	/** 전체 업데이트 진행 상태표시 */
	private UpdateState state = UpdateState.StateNone;

	/** Application 객체 */
	Application application = null;

	/** Activity 객체 */
	Activity activity = null;

	/** CMS ID */
	private String cmsId = null;

	/** 스토어 상품 ID */
	private String productId = null;

	/** 업데이트 상태에 따라 UI 작업을 위해 쓰이는 핸들러 */
	Handler handler = new Handler(Looper.getMainLooper());

	// == 업데이트 중에 설정되는 값 ==

	/** 버전 정보가 파싱된 객체 */
	AppConfig updateInfo = null;

	PatchInfo previousInfo = null;

	/** 로컬에 저장된 리스트 데이터 */
	PatchInfo cachedData = null;

	/**
	 * Assigned through setPatchCompleteListener and null until that is called.
	 */
	CompletionCallback patchCompleteListener = null;

	/**
	 * Assigned through the private setCheckListener and null until then.
	 */
	BooleanProvider checkListener = null;

	/**
	 * Assigned through setFirstInstallListener.
	 */
	ActionCallback firstInstallListener = null;

	/**
	 * Assigned through setDownloadProgressListener.
	 */
	ProgressListener downloadProgressListener = null;

	/**
	 * Assigned through setEventClosedListener.
	 */
	StateListener eventClosedListener = null;

	/**
	 * Assigned through setCheckFileListener.
	 */
	ConditionChecker checkFileListener = null;

	/** 파일을 다운로드 하는 객체(업데이트 시작시 생성됨) */
	EntryCollection downloader = null;

	// == 플래그 값 ==

	/** 버전 체크 사용 여부 */
	Boolean checkEnabled = true;

	/** 업데이트 사용 여부 */
	Boolean updateEnabled = true;

	/** 암호화된 리스트 데이터 사용 여부 */
	private Boolean encryptEnabled = false;

	/** 프로그래스 바 다이얼로그 */
	ProgressDialog progressDialog = null;

	/** 애플리케이션의 버전 */
	double appVersion = 0.0;

	/** 이벤트 처리에 쓰이는 DB 핸들러 */
	EventDatabaseHelper dbHelper = null;

	/**
	 * Flag written by setBusy.
	 */
	boolean busy = false;

	/**
	 * Starts true and is changed only through the private setAllowSkip.
	 */
	boolean allowSkip = true;

	/**
	 * checkUpdate sets this true when the forced update dialog or a notice opens and false after
	 * the optional update dialog; start2 clears it at the beginning of each run.
	 */
	public boolean dialogShown = false;

	/**
	 * Decides whether updateProgress writes to the progress dialog: only ProgressBarType receives
	 * progress values.
	 */
	DialogStyle progressType = DialogStyle.ProgressBarType;

	/**
	 * Starts true and is changed through the private setActionLogEnabled.
	 */
	boolean actionLogEnabled = true;

	/**
	 * Assigned through setEventHandler.
	 */
	KeyValidator eventHandler = null;

	/**
	 * Assigned through setDebugMode.
	 */
	boolean debugMode = false;

	/**
	 * Wall-clock milliseconds, taken at construction and taken again each time start2 begins a
	 * run.
	 */
	private long startTime = System.currentTimeMillis();

	/**
	 * The dimmed container of the image event currently on screen. It is non-null only while one
	 * is attached, and removeOverlay clears it.
	 */
	private RelativeLayout overlayLayout = null;

	/** 파일 스토리지 */
	FileStorage fileStore;


	/**
	 * 생성자
	 */
	private SSPatcher() {
		// The file store needs an Application before it can read or write; setApplication and
		// start2 supply one.
		fileStore = new FileStorage();
	}


	/**
	 * 싱글턴 객체 접근을 위한 메서드
	 *
	 * @return
	 */
	public static SSPatcher getInstance() {
		// The first call creates the instance and every later call returns that same object.
		if (instance == null) {
			instance = new SSPatcher();
		}
		return instance;
	}


	/**
	 * 애플리케이션 객체를 얻은 시점에서 설정. 실제 사용전엔 반드시 호출되어야 함.
	 * 
	 * @param application
	 */
	public final void setApplication(Application application) {
		// Must run before initialize, start2 and any other method that reads application, because
		// those dereference it directly.
		this.application = application;

		// The event database and the file store are both bound to this Application, so a second
		// call replaces the database helper.
		this.dbHelper = new EventDatabaseHelper(this.application);
		fileStore.setApplication(this.application);
	}


	/**
	 * 액티비티 객체를 얻은 시점에서 설정. 팝업등 UI 작업에 쓰이므로 전역으로 보관됨.
	 * 
	 * @param activity
	 */
	public final void setActivity(Activity activity) {
		this.activity = activity;
	}


	/**
	 * 라이브러리 초기화 작업
	 * 
	 * @param updateBaseUrl
	 * @param cmsId
	 * @param productId
	 * @param partner
	 */
	private void initializeInternal(String updateBaseUrl, String cmsId, String productId, String partner) {
		Logger.logDebug(logTag, String.format("CMSID:%s", cmsId));

		this.cmsId = cmsId;
		this.productId = productId;

		// Analytics is started with the CMS and product IDs before the URL is built, because the
		// URL's last part comes from WebLogManager.resolveVariant.
		WebLogManager.getInstance().init(this.application, this.cmsId, this.productId, null);

		String currentVersion = "0.0";
		try {
			// If the package is not found, currentVersion stays "0.0" and appVersion becomes 0.0.
			PackageInfo pInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
			currentVersion = pInfo.versionName;
		}
		catch (PackageManager.NameNotFoundException e1) {
			Logger.logError(logTag, e1.getMessage());
		}

		try {
			// A name with a single dot parses directly, so "1.25" gives 1.25. A name such as
			// "1.2.3" throws and falls back to 0.0.
			appVersion = Double.valueOf(currentVersion);
		}
		catch (NumberFormatException ee) {
			appVersion = 0.0;
		}

		// A zero version is retried after commas become dots. The part before the first dot is the
		// major version, and every later digit group is joined into the fraction: "1.2.3" gives
		// "1" and "23", so appVersion is 1.23. Names with one dot, or with a leading dot, are not
		// retried and stay 0.0.
		if (appVersion == 0.0) {
			try {
				String tmpVersion = currentVersion.replace(",", ".");
				int firstDot = tmpVersion.indexOf(".");
				int lastDot = tmpVersion.lastIndexOf(".");
				if (firstDot > 0 && lastDot > 0 && firstDot != lastDot) {
					// 처음과 마지막 도트가 다를 경우에만 시도 해봄
					String majorVersion = tmpVersion.substring(0, firstDot);
					String minorVersion = tmpVersion.substring(firstDot);
					minorVersion = minorVersion.replace(".", "");
					appVersion = Double.valueOf(majorVersion + "." + minorVersion);
				}
			}
			catch (Exception ee) {
			}
		}

		// The request URL is the base URL, a slash, the CMS ID, an underscore and the variant,
		// with "unknown" passed to resolveVariant as its fallback.
		this.url = String.format("%s/%s_%s", updateBaseUrl, cmsId, WebLogManager.getInstance().resolveVariant("unknown"));
	}


	private void setUrl(String url) {
		this.url = url;
	}


	/**
	 * 업데이트 진행률을 프로그래스 다이얼로그에 표시
	 * 
	 * @param progress
	 * @param max
	 */
	void updateProgress(int progress, int max) {
		// Does nothing when no dialog is open or a non-bar style is chosen. On each call it resets
		// the message to the localized setting-up text before it sets max and progress.
		if (progressDialog != null && progressType == DialogStyle.ProgressBarType) {
			progressDialog.setMessage(LocalizedMessages.forContext(application).settingUpMessage());
			progressDialog.setMax(max);
			progressDialog.setProgress(progress);
		}
	}


	/**
	 * 저장된 버전, 리스트 파일이 없으면 넘겨받은 데이터를 저장
	 * 
	 * @param versionData
	 * @param listData
	 */
	private void saveInitialData(String versionData, String listData) {
		// Writes only when either cached file is missing, so files already on disk are left as
		// they are. The version JSON is saved first and then parsed to learn the path that the
		// list JSON is written to.
		if (!hasCachedFiles()) {
			FileStorage.getInstance().writeInternalString(versionData, versionFileName);
			AppConfig info = parseVersionInfo(versionData);
			FileStorage.getInstance().writeInternalString(listData, info.localPath);
		}
	}


	/**
	 * 캐시 정보를 불러옴.
	 */
	private void loadCacheInfo() {
		// Keeps an existing updateInfo. Otherwise it loads updateInfo from the cached version
		// file; an empty read leaves it null, and so does all the list loading below.
		if (updateInfo == null) {
			String versionJson = fileStore.readInternalString(versionFileName);
			if (versionJson.length() > 0) {
				updateInfo = parseVersionInfo(versionJson);
			}
		}

		if (updateInfo != null) {
			// Rebuilds cachedData when it is absent or its payload is empty, reading the list file
			// named by updateInfo.localPath.
			if (cachedData == null || cachedData.payload.length() == 0) {
				cachedData = new PatchInfo(this);

				String listJson = fileStore.readInternalString(updateInfo.localPath);
				if (listJson.length() > 0) {
					try {
						JSONObject dataObj = new JSONObject(listJson);

						// JSON 기타 정보 읽기
						cachedData.versionCode = dataObj.optInt(PatchInfo.VERSION, -1);

						// Missing keys fall back to -1 for the version and an empty payload. A
						// malformed file is only logged and leaves the new PatchInfo with its
						// constructor defaults.
						cachedData.payload = dataObj.optString(PatchInfo.DATA, "");
					}
					catch (JSONException e) {
						Logger.logDebug(logTag, e.toString());
					}
				}
			}
		}
	}


	/**
	 * 저장된 버전 파일과 리스트 파일이 모두 있는지 확인
	 * 
	 * @return
	 */
	private boolean hasCachedFiles() {
		// True only when the version file is non-empty and parses, and the list file it names is
		// also non-empty.
		boolean exists = false;
		String versionJson = fileStore.readInternalString(versionFileName);
		if (versionJson.length() > 0) {
			AppConfig info = parseVersionInfo(versionJson);
			if (info != null && fileStore.readInternalString(info.localPath).length() > 0) {
				exists = true;
			}
		}
		return exists;
	}


	/**
	 * Uses the same preferences file, named by logTag, that showPendingEvent uses for its
	 * first-check flag.
	 */
	private SharedPreferences getPreferences() {
		return application.getSharedPreferences(logTag, Context.MODE_PRIVATE);
	}


	/**
	 * version.json 내용을 파싱
	 * 
	 * @param theData
	 * @return
	 */
	AppConfig parseVersionInfo(String theData) {
		AppConfig info = new AppConfig(this);
		// 언어 코드는 소문자로 비교
		String currentLang = Locale.getDefault().getLanguage().toLowerCase();
		// Raw offset in seconds, without daylight saving, so UTC+9 gives 32400. This is the number
		// that each event's timezone list is matched against.
		int currentTimezone = TimeZone.getDefault().getRawOffset() / 1000; // 초 단위로 변환

		try {
			// A JSONException from any read below, including the JSONArray reads inside the event
			// loop, makes the method return null and drops every event already collected.
			final JSONObject configJson = new JSONObject(theData);

			JsonConfigReader configHelper = new JsonConfigReader(this, configJson, currentLang);

			// 최상단 정보(버전, 공지)
			info.version = configHelper.getInt(AppConfig.KEY_VERSION, -1);
			info.notice = configHelper.getString(AppConfig.KEY_NOTICE, "");

			// List Data
			boolean encrypted = true;
			// 암호화 사용시 encrypt_listdata 를 먼저 보고, 없으면 listdata 를 사용
			JsonConfigReader listData = configHelper.getOptionalSection(AppConfig.KEY_ENCRYPT_LISTDATA);

			// The encrypted section is used only when it exists and encryptEnabled is true. In
			// every other case the plain listdata section is read, and both crypto fields are
			// forced to None.
			if (listData == null || !encryptEnabled) {
				encrypted = false;
				listData = configHelper.getRequiredSection(AppConfig.KEY_LISTDATA);
			}

			if (listData != null) {
				info.url = listData.getString(AppConfig.KEY_URL, "");
				info.checksum = listData.getString(AppConfig.KEY_CHECKSUM, "");
				info.localPath = listData.getString(AppConfig.KEY_LOCALPATH, "");

				if (encrypted) {
					// The ordinals that readListData compares against CryptoMode and CryptoType.
					info.encryptType = listData.getInt(AppConfig.KEY_ENCRYPT_TYPE, CryptoMode.None.ordinal());
					info.encryptKey = listData.getInt(AppConfig.KEY_ENCRYPT_KEY, CryptoType.None.ordinal());
				}
				else {
					info.encryptType = CryptoMode.None.ordinal();
					info.encryptKey = CryptoType.None.ordinal();
				}
			}

			// Patch Info
			JsonConfigReader appInfo = configHelper.getRequiredSection(AppConfig.KEY_APP_INFO);

			info.updateNotice = appInfo.getString(AppConfig.KEY_NOTICE, "");
			info.latestAppVersion = appInfo.getDouble(AppConfig.KEY_VERSION, -1);
			// force_update counts as true only when it equals 1; any other number, or a missing
			// key, means false.
			info.forceUpdate = appInfo.getInt(AppConfig.KEY_FORCE_UPDATE, 0) == 1;
			info.updateUrl = appInfo.getString(AppConfig.KEY_UPDATE_URL, "");
			info.actionLogCount = appInfo.getInt(AppConfig.KEY_ACTION_LOG_CNT_PER_ONCE, 0);

			// 이벤트 정보 파싱하는 부분
			final JSONArray eventArray = configHelper.getJSONArray(AppConfig.KEY_EVENT);
			// events stays null when the JSON has no event array, and showPendingEvent and
			// downloadFiles both treat that as having no events.
			info.events = null;
			if (eventArray != null) {
				ArrayList<PatchEvent> events = new ArrayList<PatchEvent>();

				for (int i = 0; i < eventArray.length(); ++i) {
					final JsonConfigReader eventHelper = new JsonConfigReader(this, eventArray.getJSONObject(i), currentLang);

					// 국가와 언어가 맞지 않는 경우면 그냥 건너뜀. 하나만 맞지 않아도 건너뜀.
					JSONArray recvTimezone = eventHelper.getJSONArray(PatchEvent.TIMEZONE);
					JSONArray recvLangs = eventHelper.getJSONArray(PatchEvent.LANGUAGE);
					boolean valid = true;

					// 타임존, 언어 값 체크
					if (recvTimezone != null) {
						boolean found = false;
						// The device matches when its offset equals any listed entry. A missing
						// list sets no limit, but an empty list matches nothing, so the event is
						// dropped.
						for (int zone = 0; zone < recvTimezone.length() && !found; ++zone) {
							if (recvTimezone.getInt(zone) == currentTimezone) {
								found = true;
							}
						}
						valid &= found;
					}
					if (recvLangs != null) {
						boolean found = false;
						for (int lang = 0; lang < recvLangs.length() && !found; ++lang) {
							// Languages match ignoring case, so "KO" in the JSON matches a device
							// language of "ko". Both the timezone test and the language test must
							// pass.
							if (recvLangs.getString(lang).compareToIgnoreCase(currentLang) == 0) {
								found = true;
							}
						}
						valid &= found;
					}

					// 조건이 컨디션이 맞지 않으면 넘어감
					if (!valid) {
						continue;
					}

					PatchEvent theEvent = new PatchEvent(this);

					// 여기부터는 이벤트 설정값 읽는 부분
					theEvent.eventId = eventHelper.getRequiredString(PatchEvent.EVENT_ID);
					theEvent.startDate = eventHelper.getRequiredString(PatchEvent.START_DATE);
					theEvent.endDate = eventHelper.getRequiredString(PatchEvent.END_DATE);
					theEvent.resultUrl = eventHelper.getString(PatchEvent.URL, "");
					theEvent.urlInApp = eventHelper.getBoolean(PatchEvent.URL_IN_APP, false); //현재 기본값 false 처리

					// 앱 실행/설치 관련 조건의 기본값 설정
					theEvent.scheme = null;
					// Defaults used when the event has no condition section; a present section may
					// override each of the four values separately.
					theEvent.schemeCondition = "not";
					theEvent.runInstalledApp = false;
					theEvent.paidCondition = "both";

					JsonConfigReader condition = eventHelper.getOptionalSection(PatchEvent.CONDITION);
					if (condition != null) {
						theEvent.scheme = condition.getString(PatchEvent.CHECK_SCHEME, null);
						theEvent.schemeCondition = condition.getString(PatchEvent.INSTALLED, "not"); // "not" or "installed"
						theEvent.runInstalledApp = condition.getBoolean(PatchEvent.RUN_INSTALLED_APP, false);
						theEvent.paidCondition = condition.getString(PatchEvent.PAID, "both");
					}

					// dialog
					JsonConfigReader dialogObj = eventHelper.getRequiredSection(PatchEvent.DIALOG);
					String dialogType = dialogObj.getRequiredString(PatchEvent.DIALOG_TYPE);
					theEvent.action = new EventAction(this);

					// Only a dialog type equal to PatchEvent.IMAGE, ignoring case, makes an image
					// event. Every other value builds an alert that needs a title, a message and a
					// close label.
					if (dialogType.compareToIgnoreCase(PatchEvent.IMAGE) == 0) {
						theEvent.action.kind = DialogKind.Image;
						JsonConfigReader imageObject = dialogObj.getRequiredSection(PatchEvent.IMAGE);
						theEvent.action.localPath = imageObject.getRequiredString(AppConfig.KEY_LOCALPATH);
						theEvent.action.checksum = imageObject.getRequiredString(AppConfig.KEY_CHECKSUM);
						theEvent.action.url = imageObject.getRequiredString(AppConfig.KEY_URL);
						JSONArray okRect = dialogObj.getJSONArray(PatchEvent.OK_RECT);
						JSONArray closeRect = dialogObj.getRequiredJSONArray(PatchEvent.CLOSE_RECT);
						if (okRect != null) {
							// Areas arrive as x, y, width and height and become left, top, right
							// and bottom: [10, 20, 100, 50] gives Rect(10, 20, 110, 70). The ok
							// area is optional and the close area is required.
							theEvent.action.okRect = new Rect(okRect.getInt(0), okRect.getInt(1), okRect.getInt(0) + okRect.getInt(2), okRect.getInt(1) + okRect.getInt(3));
						}
						theEvent.action.closeRect = new Rect(closeRect.getInt(0), closeRect.getInt(1), closeRect.getInt(0) + closeRect.getInt(2), closeRect.getInt(1) + closeRect.getInt(3));
					}
					else {
						theEvent.action.kind = DialogKind.Alert;
						theEvent.action.title = dialogObj.getRequiredString(PatchEvent.TITLE);
						theEvent.action.message = dialogObj.getRequiredString(PatchEvent.MESSAGE);
						// okText defaults to empty, and an empty label later leaves the positive
						// button off the alert.
						theEvent.action.okText = dialogObj.getString(PatchEvent.DIALOG_OK_BUTTON, "");
						theEvent.action.closeText = dialogObj.getRequiredString(PatchEvent.DIALOG_CLOSE_BUTTON);
					}

					// expose
					JsonConfigReader expObject = eventHelper.getRequiredSection(PatchEvent.EXPOSE);

					String expType = expObject.getRequiredString(PatchEvent.TYPE);
					// An unrecognized exposure type leaves expireType as the PatchEvent
					// constructor set it, while the value key is still required.
					if (expType.compareToIgnoreCase(PatchEvent.PERIOD) == 0) {
						theEvent.expireType = ExpireType.Period;
					}
					else if (expType.compareToIgnoreCase(PatchEvent.TIMES) == 0) {
						theEvent.expireType = ExpireType.Times;
					}
					else if (expType.compareToIgnoreCase(PatchEvent.UNTIL_OK) == 0) {
						theEvent.expireType = ExpireType.UntilOk;
					}
					theEvent.times = expObject.getRequiredInt(PatchEvent.VALUE);

					// An event is added only after every required read above has succeeded.
					events.add(theEvent);
				}

				// 조건 확인 완료후에 추가
				info.events = events;
			}
		}
		catch (JSONException e) {
			info = null;
		}

		return info;
	}


	/**
	 * true 이면 encrypt_listdata 를 사용하며, 리스트 데이터는 복호화 과정을 거쳐야 한다.
	 * 
	 * @param encrypted
	 */
	private void setEncryptEnabled(Boolean encrypted) {
		// This must be set before parseVersionInfo runs, or the encrypted section is not chosen.
		encryptEnabled = encrypted;
	}


	/**
	 * @param context
	 * @return
	 */
	public static boolean isNetworkConnected(Context context) {
		// Returns false when there is no connectivity service or no active network.
		boolean connected = false;
		ConnectivityManager services = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (services != null) {
			NetworkInfo info = services.getActiveNetworkInfo();
			connected = (info == null) ? false : info.isConnected();
		}
		return connected;
	}


	/**
	 * @param context
	 * @return
	 */
	private static ConnectionType detectNetworkType(Context context) {
		ConnectionType result = ConnectionType.None;

		ConnectivityManager services = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (services != null) {
			NetworkInfo dataInfo = services.getActiveNetworkInfo();
			if (dataInfo != null) {
				int networkType = dataInfo.getType();
				int networkSubtype = dataInfo.getSubtype();

				// Wi-Fi maps to Wifi. A mobile network with any known subtype, whatever its
				// generation, maps to ThreeG. Everything else, including an unknown mobile
				// subtype, stays None.
				if (networkType == ConnectivityManager.TYPE_WIFI) {
					// WiFi Category
					result = ConnectionType.Wifi;
				}
				else if (networkType == ConnectivityManager.TYPE_MOBILE && networkSubtype != TelephonyManager.NETWORK_TYPE_UNKNOWN) {
					// Mobile
					result = ConnectionType.ThreeG;
				}
			}
		}

		return result;
	}


	/**
	 * 버전 체크 사용 여부를 지정
	 */
	private void setCheckEnabled(Boolean enabled) {
		checkEnabled = enabled;
	}


	/**
	 * 스킵을 지정
	 * 
	 * @param enabled
	 */
	private void setAllowSkip(boolean enabled) {
		allowSkip = enabled;
	}


	/**
	 * 현재 열려야 하는 이벤트 팝업을 알아낸다. 생성되는 것이 아니므로, 직접 노출할지 결정하고 팝업 함수를 호출해야 함.
	 * 
	 * @return
	 */
	private PatchEvent findActiveEvent(boolean ignoreExpoCount) {
		// Returns the first event in list order that should show, or null. Requires updateInfo and
		// its events to be non-null.
		PatchEvent pendingEvent = null;
		final long nowTime = System.currentTimeMillis();

		Iterator<PatchEvent> iterator = updateInfo.events.iterator();
		while (iterator.hasNext()) {
			pendingEvent = iterator.next();
			if (pendingEvent.shouldShow(nowTime, ignoreExpoCount)) {
				return pendingEvent;
			}

			pendingEvent = null;
		}

		return pendingEvent;
	}


	private void setActionLogEnabled(boolean enabled) {
		actionLogEnabled = enabled;
	}


	public final void restartApp(Context context) {
		// With an activity, this moves the task to the back, finishes the activity and kills this
		// process. Below SDK 8 it calls the package restart service on the application package.
		// Otherwise BackgroundRestarter runs on a new thread named "Process Killer".
		if (activity != null) {
			activity.moveTaskToBack(true);
			activity.finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		else if (Build.VERSION.SDK_INT < 8) {
			((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).restartPackage(application.getPackageName());

		}
		else {
			new Thread(new BackgroundRestarter(this, context), "Process Killer").start();
		}
	}


	/**
	 * 이벤트 핸들러 지정
	 *
	 * @param handler
	 */
	public final void setEventHandler(KeyValidator handler) {
		eventHandler = handler;
	}


	/**
	 * 업데이트 listener 을 설정
	 * 
	 * @param handler
	 */
	public final void setCheckFileListener(ConditionChecker handler) {
		checkFileListener = handler;
	}


	/* 안드로이드 앱 스토어 실행하는 함수들 */
	/**
	 * 
	 * 지정된 CMS ID 에 따라 스토어 경로를 판단한다.
	 */
	public final void openStore() {
		// Chooses the store by substrings of cmsId in this order, so the first name that matches
		// wins; if none matches, an analytics event records the unsupported update method. cmsId
		// must be set by initialize first.
		if (cmsId.indexOf("tstore") > 0) {
			this.openTStore();
		}
		else if (cmsId.indexOf("ozstore") > 0) {
			this.openOzStore();
		}
		else if (cmsId.indexOf("googlemarket") > 0) {
			this.openGoogleMarket();
		}
		else if (cmsId.indexOf("ssapps") > 0) {
			this.openSamsungStore();
		}
		else if (cmsId.indexOf("amazon") > 0) {
			this.openAmazonStore();
		}
		else if (cmsId.indexOf("nstore") > 0) {
			this.openAppStore();
		}
		else {
			WebLogManager.getInstance().logEvent("patcher_error", "msg", "update_method_unsupported");
		}
	}


	private void openTStore() {
		try {
			// Every "OA" in productId becomes "00" before it goes into the URI, which is passed as
			// bytes in the platform charset.
			String uri = "PRODUCT_UPDATE/" + productId.replaceAll("OA", "00") + "/0";

			Intent intent = new Intent();
			// NEW_TASK is needed because the intent starts from the Application context rather
			// than from an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
			intent.setAction("COLLAB_ACTION");
			intent.putExtra("com.skt.skaf.COL.URI", uri.getBytes());
			intent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");
			application.startActivity(intent);
		}
		catch (Exception e) {
			// If the target store app is not installed, the launch throws, and this handler only
			// logs it.
			Logger.logDebug(logTag, String.format("goTStore exception occured : %s", e.getMessage()));
		}
	}


	private void openOzStore() {
		try {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClassName("android.lgt.appstore", "android.lgt.appstore.ExternalUpdate");
			intent.putExtra("PID", productId);
			application.startActivity(intent);
		}
		catch (Exception e) {
			Logger.logDebug(logTag, String.format("goOZStore exception occured : %s", e.getMessage()));
		}
	}


	private void openGoogleMarket() {
		try {
			if (application != null) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The market details URI is keyed by productId, while the URI-based branches below
				// use the application's package name.
				intent.setData(Uri.parse("market://details?id=" + productId));
				application.startActivity(intent);
			}
		}
		catch (Exception e) {
			Logger.logDebug(logTag, String.format("goGoogleMarket exception occured : %s", e.getMessage()));
		}
	}


	private void openSamsungStore() {
		try {
			if (application != null) {
				Intent intent = new Intent();
				intent.setData(Uri.parse("samsungapps://ProductDetail/" + application.getPackageName()));
				// This branch sets data with no explicit action and uses MULTIPLE_TASK where the
				// other branches use CLEAR_TOP.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				application.startActivity(intent);
			}
		}
		catch (Exception e) {
			Logger.logDebug(logTag, String.format("goSamsungStore exception occured : %s", e.getMessage()));
		}
	}


	private void openAmazonStore() {
		try {
			if (application != null) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setData(Uri.parse("amzn://apps/android?p=" + application.getPackageName()));
				application.startActivity(intent);
			}
		}
		catch (Exception e) {
			Logger.logDebug(logTag, String.format("goAmazonStore exception occured : %s", e.getMessage()));
		}
	}


	private void openAppStore() {
		try {
			if (application != null) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setData(Uri.parse("appstore://store?packageName=" + application.getPackageName()));
				application.startActivity(intent);
			}
		}
		catch (Exception e) {
			Logger.logDebug(logTag, String.format("goNStore exception occured : %s", e.getMessage()));
		}
	}


	/**
	 * Alert 형식의 이벤트 다이얼로그를 생성
	 * 
	 * @param pendingEvent
	 * @return
	 */
	private Dialog createAlertDialog(PatchEvent pendingEvent) {
		String resultUrl = pendingEvent.resultUrl;

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(pendingEvent.action.message);
		builder.setTitle(pendingEvent.action.title);

		// A button is added only when its label is non-empty, and the cancel listener handles
		// dismissal by back.
		if (pendingEvent.action.okText.length() > 0) {
			builder.setPositiveButton(pendingEvent.action.okText, new OpenUrlClickListener(this, pendingEvent, resultUrl));
		}

		if (pendingEvent.action.closeText.length() > 0) {
			builder.setNegativeButton(pendingEvent.action.closeText, new CloseClickListener(this, pendingEvent));
		}

		builder.setOnCancelListener(new CancelListener(this, pendingEvent));

		return builder.create();
	}


	/**
	 * @param pendingEvent
	 * @return
	 */
	private ImagePopupView createEventImage(PatchEvent pendingEvent) {
		ImagePopupView imageView = null;

		// Returns null when the image file is absent or decoding throws; catching Throwable also
		// covers OutOfMemoryError from a large bitmap.
		if (FileStorage.getInstance().existsInternal(pendingEvent.action.localPath)) {
			Bitmap ecImage = null;
			try {
				ecImage = BitmapFactory.decodeFile(FileStorage.getInstance().internalPath(pendingEvent.action.localPath));
			}
			catch (Throwable e) {
				Logger.logError(logTag, "", e);
				return imageView;
			}

			// A file that BitmapFactory cannot decode yields a null bitmap, and that bitmap is
			// still passed to the view.
			imageView = new ImagePopupView(activity, ecImage);
		}

		return imageView;
	}


	/**
	 * 조건에 맞는 이벤트 팝업을 띄운다
	 * 
	 * @param overlay
	 * @return
	 */
	private Boolean showPendingEvent(RelativeLayout overlay, Boolean manualCheck) {
		// 현재 업데이트 정보가 없을 때
		if (updateInfo == null) {
			return false;
		}

		// 이벤트가 없을 때
		if (updateInfo.events == null) {
			return false;
		}

		SharedPreferences preferences = application.getSharedPreferences(logTag, Context.MODE_PRIVATE);
		// manual check 인 경우는 무조건 처리
		if (!manualCheck) {
			// The first automatic check stores flag_skipped_first_check_event and returns false
			// without showing anything; later automatic checks continue past this point. Manual
			// checks skip the flag entirely.
			if (preferences.contains("flag_skipped_first_check_event")) {
				// 이미 한번 이상 플래그를 설정했으므로 이벤트 체크 진행
			}
			else {
				// 첫 회에는 이벤트를 표시하지 않고 플래그만 설정
				preferences.edit().putBoolean("flag_skipped_first_check_event", true).commit();
				return false;
			}
		}

		PatchEvent pendingEvent = null;

		// Detaches any image overlay left from an earlier call before a new one can be added.
		removeOverlay(overlay);

		long nowTime = System.currentTimeMillis();

		Iterator<PatchEvent> iterator = updateInfo.events.iterator();
		while (iterator.hasNext()) {
			pendingEvent = iterator.next();
			// manualCheck also serves as shouldShow's ignoreExpoCount flag. The first event in
			// list order that passes is handled here.
			if (pendingEvent.shouldShow(nowTime, manualCheck)) {
				if (pendingEvent.action.kind == DialogKind.Alert) {
					String resultUrl = pendingEvent.resultUrl;

					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setMessage(pendingEvent.action.message);
					builder.setTitle(pendingEvent.action.title);

					if (pendingEvent.action.okText.length() > 0) {
						builder.setPositiveButton(pendingEvent.action.okText, new OpenUrlClickListener(this, pendingEvent, resultUrl));
					}

					if (pendingEvent.action.closeText.length() > 0) {
						builder.setNegativeButton(pendingEvent.action.closeText, new CloseClickListener(this, pendingEvent));
					}

					builder.setOnCancelListener(new CancelListener(this, pendingEvent));

					AlertDialog confirmDialog = builder.create();
					// The alert is shown at once and its exposure is counted. Returning true stops
					// the search, so at most one event shows per call.
					confirmDialog.show();

					// 업데이트 룰에 맞게 설정을 갱신
					pendingEvent.updateCount();
					return true;
				}
				else {
					ImagePopupView dialog = createEventImage(pendingEvent);
					if (dialog == null) {
						// An image event whose view cannot be built is skipped, and the loop moves
						// on to the next eligible event.
						continue;
					}

					// 확인 버튼 영역을 지정하고 이벤트 핸들러를 설정한다
					if (pendingEvent.action.okRect != null) {
						String resultUrl = pendingEvent.resultUrl;

						// The ok area opens the result URL through AdClickListener, and the close
						// area is handled by ItemViewClickListener; both receive the overlay so
						// they can remove it.
						dialog.addHotspot(pendingEvent.action.okRect, new AdClickListener(this, pendingEvent, overlay, resultUrl));
					}

					// 닫기 버튼 영역을 지정하고 이벤트 핸들러를 설정한다
					if (pendingEvent.action.closeRect != null) {
						dialog.addHotspot(pendingEvent.action.closeRect, new ItemViewClickListener(this, pendingEvent, overlay));
					}

					// 보여주기
					// 뷰를 준비하고
					overlayLayout = new RelativeLayout(activity);
					// Alpha 175 of 255, about 69 percent opaque black, dims the screen under the
					// popup.
					overlayLayout.setBackgroundColor(Color.argb(175, 0, 0, 0));

					// 화면 중앙에 띄워놓는다
					RelativeLayout.LayoutParams dialogParams = (RelativeLayout.LayoutParams) dialog.getLayoutParams();
					dialogParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					overlayLayout.addView(dialog, dialogParams);

					// The container fills the caller's overlay, so touches outside the image land
					// on the dimmed layer.
					overlay.addView(overlayLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

					// Focus is taken so that key events, including back, reach BackKeyListener.
					overlayLayout.setFocusableInTouchMode(true);
					overlayLayout.setFocusable(true);
					overlayLayout.requestFocus();
					overlayLayout.setOnKeyListener(new BackKeyListener(this, pendingEvent, overlay));

					// 상태값 갱신해준다.
					pendingEvent.updateCount();
					return true;
				}
			}

			pendingEvent = null;
		}

		return false;
	}


	/**
	 * 이벤트 오버레이 레이아웃 삭제
	 * 
	 * @param overlay
	 */
	public final void removeOverlay(RelativeLayout overlay) {
		// Acts only when an overlay is attached. The argument must be the parent it was added to,
		// and overlayLayout is set to null in every case.
		if (overlayLayout != null) {
			overlayLayout.setVisibility(View.GONE);
			overlayLayout.removeAllViews();
			overlay.removeView(overlayLayout);
		}

		overlayLayout = null;
	}


	/* 아래부터 public 메서드 */
	/**
	 * 업데이트 기능 사용 플래그 지정
	 * 
	 * @param enabled
	 */
	public final void setUpdateEnabled(Boolean enabled) {
		updateEnabled = enabled;
	}


	/**
	 * 라이브러리 초기화
	 * 
	 * @param updateBaseUrl
	 * @param cmsId
	 * @param productId
	 */
	public final void initialize(String updateBaseUrl, String cmsId, String productId) {
		// Passes an empty partner string to initializeInternal.
		this.initializeInternal(updateBaseUrl, cmsId, productId, "");
	}


	/**
	 * 저장된 버전 정보가 없을 때(설치 후 첫 실행) 통보하기 위한 handler 지정
	 * 
	 * @param handler
	 */
	public final void setFirstInstallListener(ActionCallback handler) {
		firstInstallListener = handler;
	}


	/**
	 * 업데이트 다운로드 완료시 통보 handler 지정
	 * 
	 * @param handler
	 */
	public final void setPatchCompleteListener(CompletionCallback handler) {
		patchCompleteListener = handler;
	}


	private void setProgressType(DialogStyle progressType) {
		this.progressType = progressType;
	}


	/**
	 * 업데이트 진행률 통지 핸들러 지정
	 * 
	 * @param handler
	 */
	public final void setDownloadProgressListener(ProgressListener handler) {
		downloadProgressListener = handler;
	}


	/**
	 * 이벤트 팝업이 닫힐 때 통보하기 위한 handler 지정 (확인 버튼이면 true)
	 * 
	 * @param handler
	 */
	public final void setEventClosedListener(StateListener handler) {
		eventClosedListener = handler;
	}


	/**
	 * 버전 체크 handler 지정
	 * 
	 * @param handler
	 */
	private void setCheckListener(BooleanProvider handler) {
		checkListener = handler;
	}


	public final void setState(UpdateState newState) {
		// Posts the task mapped to the new state onto the main-thread handler and then records the
		// state. Because posting is asynchronous, state already equals newState when the task
		// runs. States without a case only update state.
		switch (newState) {
			case StateBegin:
				handler.post(new ShowProgressRunnable(this));
				break;

			case StateCheckAirplainMode:
				handler.post(new CheckNetworkRunnable(this));
				break;

			case StateCheckNetwork:
				handler.post(new CheckDownloadRunnable(this));
				break;

			case StateDownloadVersion:
				handler.post(new VersionCheckTask(this));
				break;

			case StateDownloadList:
				handler.post(new ListConfigTask(this));
				break;

			case StateDiffList:
				handler.post(new ListReadyTask(this));
				break;

			case StateCheckFileAndDownload:
				handler.post(new DownloadStartTask(this));
				break;

			case StateEnd:
				handler.post(new StartupTask(this));
				break;

			default:
				break;
		}

		state = newState;
	}


	public final void setBusy(boolean busy) {
		this.busy = busy;
	}


	public final PatchInfo getCachedData() {
		return cachedData;
	}


	public final void setDebugMode(boolean debugModeOn) {
		debugMode = debugModeOn;
	}


	public final boolean checkUpdate(final Activity activity) {
		if (updateInfo != null) {
			String currentVersion = "0.0";
			try {
				currentVersion = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
			}
			catch (Exception e) {
			}

			// Versions are compared in thousandths, truncated, the app's as initialize read it into
			// appVersion. For example "1.25" gives 1250, and 1.2509 also gives 1250. An app_info
			// version that is absent parses as -1, giving -1000, so neither update dialog opens.
			int currentVersionNumber = (int) (1000 * appVersion);
			int patchVersionNumber = (int) (1000 * updateInfo.latestAppVersion);

			// The forced dialog opens when the app is older and either forceUpdate is set or a
			// list URL exists with no cached data. It returns false at once, so the notice dialog
			// below is skipped.
			if (currentVersionNumber < patchVersionNumber && (updateInfo.forceUpdate || (updateInfo.url.length() > 0 && cachedData == null))) {
				AlertDialog restartAlert = new AlertDialog.Builder(activity).setTitle(LocalizedMessages.forContext(application).alertTitle()).setMessage(updateInfo.updateNotice)
						.setPositiveButton(LocalizedMessages.forContext(application).updateButton(), new UpdateDialogOkListener(this)).setCancelable(true).setOnCancelListener(new UpdateDialogCancelListener(this)).create();

				// RestartOnDismissListener runs however the dialog closes, whether by its button
				// or by cancelling.
				restartAlert.setOnDismissListener(new RestartOnDismissListener(this, activity));
				restartAlert.show();
				dialogShown = true;
				return false;
			}
			else if (currentVersionNumber < patchVersionNumber && !updateInfo.forceUpdate) {
				new AlertDialog.Builder(activity).setTitle(LocalizedMessages.forContext(application).alertTitle()).setMessage(updateInfo.updateNotice)
						.setPositiveButton(LocalizedMessages.forContext(application).updateButton(), new UpdateOkListener(this))
						.setNegativeButton(LocalizedMessages.forContext(application).cancelButton(), new UpdateCancelListener(this))
						.setCancelable(true).show();
				dialogShown = false;
			}

			// The notice dialog opens in addition to any optional update dialog, and both can be
			// on screen together.
			if (updateInfo.notice.length() > 0) {
				new AlertDialog.Builder(activity).setTitle(LocalizedMessages.forContext(application).alertTitle()).setMessage(updateInfo.notice)
						.setPositiveButton(LocalizedMessages.forContext(application).okButton(), new NoOpClickListener(this)).show();
				dialogShown = true;
			}
		}

		// True unless the forced update dialog was opened, including when updateInfo is null.
		return true;
	}


	/**
	 * @param overlay
	 * @return
	 */
	public final boolean showEvent(RelativeLayout overlay) {
		// Automatic check, so the first-check skip flag and exposure counts both apply.
		return showPendingEvent(overlay, false);
	}


	public final AppConfig getUpdateInfo() {
		return updateInfo;
	}


	public final ConnectionType getNetworkType() {
		// Requires setApplication first, since the Application is used as the context.
		return detectNetworkType(this.application);
	}


	private void clearDatabase() {
		if (dbHelper != null) {
			SQLiteDatabase db = this.dbHelper.getWritableDatabase();
			// A null where clause and null arguments delete every row of the event table.
			db.delete(EventDatabaseHelper.getEventTableName(), null, null);
			db.close();
		}
	}


	public final boolean isNetworkAvailable() {
		return isNetworkConnected(this.application);
	}


	public final void downloadFiles() {
		// Requires updateInfo to be loaded and downloader to be created by start2; otherwise it
		// throws NullPointerException.
		if (updateInfo.events != null) {
			for (PatchEvent pendingEvent : updateInfo.events) {
				// Only image events that have a URL, a checksum and a local path are queued for
				// download.
				if (pendingEvent.action.kind == DialogKind.Image && pendingEvent.action.url != null && pendingEvent.action.localPath != null && pendingEvent.action.checksum != null) {
					this.downloader.addItem(pendingEvent.action.url, pendingEvent.action.checksum, pendingEvent.action.localPath, true);
				}
			}
		}

		// The state advances even when nothing was queued.
		setState(UpdateState.StateCheckFileAndDownload);
	}


	private boolean isDialogShown() {
		return this.dialogShown;
	}


	private String getUrl() {
		return url;
	}


	/**
	 * 업데이트 시작
	 */
	public final void start2() {
		// Both setApplication and initialize must have run; if either is missing, the run is only
		// logged and never starts.
		if (application == null) {
			Logger.logDebug(logTag, "application not set");
			return;
		}

		if (url == null) {
			Logger.logDebug(logTag, "url not set");
			return;
		}

		// Each run clears the dialog flag, gets a new download collection and a fresh start time
		// before the state chain begins.
		dialogShown = false;
		downloader = new EntryCollection(this);
		fileStore.setApplication(application);
		startTime = System.currentTimeMillis();

		setState(UpdateState.StateBegin);
	}


	public final EntryCollection getDownloader() {
		return downloader;
	}


	/**
	 * 리스트 데이터 읽기. 암호화된 경우 복호화한다.
	 * 
	 * @param internalBytes
	 * @return
	 */
	public final String readListData(byte[] internalBytes) {
		String payload = "";

		// encryptType holds the crypto mode ordinal set by parseVersionInfo. With None the bytes
		// are read as plain text in the platform default charset.
		Boolean noneType = (updateInfo.encryptType == CryptoMode.None.ordinal());
		String storePath = updateInfo.localPath;

		if (noneType) {
			payload = internalBytes != null ? new String(internalBytes) : fileStore.readInternalString(storePath);
		}
		else {
			int iKeys[] = new int[4];
			int length = 0;

			// Works on a clone, so decoding changes a private copy and the caller's array is left
			// untouched; with no array given, the cached list file is read instead.
			byte[] theBytes = internalBytes != null ? internalBytes.clone() : fileStore.readInternalBytes(storePath);

			if (theBytes != null && theBytes.length > 0) {
				// 지정한 CryptoMode 대로 처리
				if (updateInfo.encryptType == CryptoMode.XXTea.ordinal()) {
					// 지정한 CryptoType 값이 있다면 해당 값으로 iKeys 설정
					if (updateInfo.encryptKey == CryptoType.XXTeaDefault.ordinal()) {
						iKeys[0] = SSXXTea.KEYS[0];
						iKeys[1] = SSXXTea.KEYS[1];
						iKeys[2] = SSXXTea.KEYS[2];
						iKeys[3] = SSXXTea.KEYS[3];
					}

					length = SSXXTea.decode(theBytes, iKeys[0], iKeys[1], iKeys[2], iKeys[3]);
					// A result that is not positive leaves payload empty. Otherwise the whole
					// buffer is read as text in the platform charset.
					if (length > 0) {
						payload = new String(theBytes);
					}
				}
			}
		}

		return payload;
	}

}
