/*
 * Holds one set of patcher settings as public mutable fields, next to string constants naming the
 * keys those settings use. The constructor gives each field a sentinel default so that unset
 * values can be told apart: -1 for version and latestAppVersion, empty strings for the text
 * fields, zero for actionLogCount, false for forceUpdate and the None ordinals for the two crypto
 * fields.
 */
package kr.co.sysavan.sspatcher;

import java.util.ArrayList;

public final class AppConfig {

	public static final String KEY_VERSION = "version";
	public static final String KEY_APP_INFO = "app_info";
	public static final String KEY_AD_INFO = "ad_info";
	public static final String KEY_NOTICE = "notice";
	public static final String KEY_EVENT = "event";
	public static final String KEY_ENCRYPT_LISTDATA = "encrypt_listdata";
	public static final String KEY_ENCRYPT_TYPE = "encrypt_type";
	public static final String KEY_ENCRYPT_KEY = "encrypt_key";
	public static final String KEY_LISTDATA = "listdata";
	public static final String KEY_URL = "url";
	public static final String KEY_CHECKSUM = "checksum";
	public static final String KEY_LOCALPATH = "localpath";
	public static final String KEY_UPDATE_URL = "update_url";
	public static final String KEY_FORCE_UPDATE = "force_update";
	public static final String KEY_ACTION_LOG_CNT_PER_ONCE = "action_log_cnt_per_once";
	public static final String KEY_START_DATE = "start_date";
	public static final String KEY_END_DATE = "end_date";
	public static final String KEY_TXT = "txt";
	public static final String KEY_POSITIVE_BTN_TXT = "positive_btn_txt";
	public static final String KEY_NEGATIVE_BTN_TXT = "negative_btn_txt";

	final SSPatcher patcher;
	public int version;
	public String notice;
	public String url;
	public String checksum;
	public String localPath;
	public int encryptType;
	public int encryptKey;
	public double latestAppVersion;
	public String updateUrl;
	public Boolean forceUpdate;
	public String updateNotice;
	public int actionLogCount;
	public boolean actionLogEnabled = true;
	/**
	 * The constructor leaves this null, so it must be assigned before it is read.
	 */
	public ArrayList<PatchEvent> events;

	public AppConfig(SSPatcher patcher) {
		this.patcher = patcher;
		this.version = -1;
		this.notice = "";
		this.url = "";
		this.checksum = "";
		this.localPath = "";
		// Both crypto fields store enum ordinals, so reordering the constants of CryptoMode or
		// CryptoType changes the numbers these fields hold.
		this.encryptType = CryptoMode.None.ordinal();
		this.encryptKey = CryptoType.None.ordinal();
		this.latestAppVersion = -1.0;
		this.updateUrl = "";
		this.forceUpdate = false;
		this.updateNotice = "";
		this.actionLogCount = 0;
	}
}
