/*
 * Client for the remote player, meta, event and counter API. Each request method checks
 * connectivity, builds a URL and parameters from the cached session fields, and runs an
 * HttpRequestTask on the shared executor. A callback object parses the reply and often writes back
 * into this client. Session state lives in package-visible fields and in one private
 * SharedPreferences file, which the register paths read to skip the server. setApplication must be
 * called first, because preference helpers do nothing without an Application.
 */
package kr.co.sysavan.sspatcher;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class SsApiClient {
	/**
	 * Created lazily by getInstance. The public constructor still allows separate instances, each
	 * with its own fields but sharing the same preference file.
	 */
	private static SsApiClient instance = null;

	/**
	 * Returns the shared client and creates it on the first call; callers still have to give it an
	 * Application.
	 */
	public static SsApiClient getInstance() {
		if(instance == null) {
			instance = new SsApiClient();
		}

		return instance;
	}

	/**
	 * New clients start in HTTPS mode, because false selects the https host in setHttpEnabled.
	 */
	public SsApiClient() {
		setHttpEnabled(false);
	}

	/**
	 * Created when the class loads, on the main looper whatever thread loads it.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());

	private static String LOG_TAG = "ssapi";
	/**
	 * The single preference file that holds session keys, social user ids and the device id.
	 */
	private static String PREFS_NAME = "SSApiPreference";

	/**
	 * Prefix for every request URL; each method formats an endpoint path onto it.
	 */
	private String baseUrl;

	/**
	 * Written by the login and register callbacks, by storeCredentials and by clearSession. While
	 * a field is null, the getters below fall back to the stored preference.
	 */
	String publicKey = null;
	String privateKey = null;
	String playerName = null;
	String realm = null;

	/**
	 * Email is cached in memory only; no preference key is ever written for it.
	 */
	String email = null;

	private Application app = null;

	/**
	 * Sends the private key plus whichever of name, email, password and old password are non-null.
	 * When offline it returns without calling the listener.
	 */
	private void setPlayerInfo(String name, String email, String password, String oldPassword, final DoneCallback listener) {

		if (SSPatcher.isNetworkConnected(app) == false) {
			return;
		}

		String url = String.format("%s/player/set_info/", baseUrl);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("private_key", privateKey));
		if (name != null) {
			params.add(new BasicNameValuePair("name", name));
		} 
		if (email != null) {
			params.add(new BasicNameValuePair("email", email));
		} 

		if (password != null) {
			params.add(new BasicNameValuePair("password", password));
		} 
		if (oldPassword != null) {
			params.add(new BasicNameValuePair("old_password", oldPassword));
		} 	

		HttpRequestTask task = new HttpRequestTask();
		// The requested name and email go to the callback, which copies them into the cache only
		// after the server reports success.
		task.setRequest(url, params, new SetPlayerInfoCallback(this, name, email, listener));
		task.execute(ExecutorHolder.getInstance());
	}



	/**
	 * Fetches name and email by public key with a GET; when offline it returns without calling the
	 * listener.
	 */
	private void fetchPlayerInfo(final CloseCallback listener) {

		if (SSPatcher.isNetworkConnected(app) == false) {
			return;
		}
		// The public key is placed in the query unencoded, and a null field formats as the text
		// "null".
		String url = String.format("%s/player/get_info?public_key=%s",
				baseUrl, publicKey);

		HttpRequestTask task = new HttpRequestTask();
		task.setRequest(url, null, new PlayerInfoCallback(this, listener));
		task.execute(ExecutorHolder.getInstance());
	}


	/**
	 * Drops the in-memory session and its stored keys, including both social user ids, so every
	 * register call afterwards goes to the server. The stored device id is kept.
	 */
	public final void clearSession() {
		publicKey = null;
		privateKey = null;
		playerName = null;
		email = null;

		realm = null;

		removePreference("SSAPI_PUBLIC_KEY");
		removePreference("SSAPI_PRIVATE_KEY");
		removePreference("SSAPI_REALM");
		removePreference("SSAPI_PLAYER_INFO_NAME");
		removePreference("SSAPI_KAKAO_USERID");
		removePreference("SSAPI_FACEBOOK_USERID");
	}

	/**
	 * Posts the private key and device id. Any exception while preparing them, such as one from a
	 * missing Application, ends the call with no request and no listener call.
	 */
	private void unregisterPlayer(final ResetCallback listener) {
		if (SSPatcher.isNetworkConnected(app) == false) {
			return;
		}

		String url;
		List<NameValuePair> params;

		try {
			url = String.format("%s/player/unregister/", baseUrl);

			// device_id 는 최초 한번만 생성하도록 한다
			String deviceId = getPreference("SSAPI_DEVICE_ID", null);
			if (deviceId == null) {
				deviceId = WebLogManager.getUdid(app.getApplicationContext());
				putPreference("SSAPI_DEVICE_ID", deviceId);
			}

			params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("private_key", privateKey));
			params.add(new BasicNameValuePair("device_id", deviceId));
		} catch (Exception e) {
			return;
		} 

		HttpRequestTask task = new HttpRequestTask();
		task.setRequest(url, params, new ClearKeysCallback(this, listener));
		task.execute(ExecutorHolder.getInstance());
	}

	/**
	 * Logs in with realm, email and password plus the device id. LoginCallback saves the returned
	 * keys on success. When offline it returns without calling the listener.
	 */
	private void loginPlayer(String realm, String email, String password, LoginListener listener) {
		if (SSPatcher.isNetworkConnected(app) == false) {
			return;
		}

		// device_id 는 최초 한번만 생성하도록 한다
		String deviceId = getPreference("SSAPI_DEVICE_ID", null);
		if (deviceId == null) {
			deviceId = WebLogManager.getUdid(app.getApplicationContext());
			putPreference("SSAPI_DEVICE_ID", deviceId);
		}

		String url;
		List<NameValuePair> params;

		try {
			url = String.format("%s/player/login/", baseUrl);

			params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("realm", realm));
			params.add(new BasicNameValuePair("email", email));
			params.add(new BasicNameValuePair("password", password));
			params.add(new BasicNameValuePair("device_id", deviceId));
		} catch (Exception e) {
			return;
		} 

		HttpRequestTask task = new HttpRequestTask();
		task.setRequest(url, params, new LoginCallback(this, listener));
		task.execute(ExecutorHolder.getInstance());
	}

	/**
	 * commit writes synchronously, so the value is on disk before the caller continues. Without an
	 * Application the call does nothing.
	 */
	public final void putPreference(String key, String value) {
		if (app != null) {
			SharedPreferences settings = app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			if (settings != null) {
				SharedPreferences.Editor editor = settings.edit();
				if (editor != null) {
					editor.putString(key, value);
					editor.commit();
				}
			}
		}
	}

	/**
	 * Returns the stored string, or null when the key is absent or no Application is set.
	 */
	private String getPreference(String key, String def) {
		String value = null;
		if (app != null) {
			SharedPreferences settings = app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			if (settings != null) {
				value = settings.getString(key, null);
			}
		}
		return value;
	}

	private void removePreference(String key) {
		if (app != null) {
			SharedPreferences settings = app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			// An editor is opened only when the key exists, so clearing an already empty session
			// writes nothing.
			if (settings != null && settings.contains(key) == true) { 
				SharedPreferences.Editor editor = settings.edit();
				if (editor != null) {
					editor.remove(key);
					editor.commit();
				}	
			}
		}
	}

	/**
	 * true selects the plain http host and false the https one. The string SdkServer.url returns
	 * for that host becomes baseUrl.
	 */
	private void setHttpEnabled(boolean isEnabled) {
		if (isEnabled == true) {
			baseUrl = SdkServer.url("http://api.sysavan.co.kr");
		} else {
			baseUrl = SdkServer.url("https://api.sysavan.co.kr");
		}
	}

	/**
	 * Checks one event for the current public key with a GET; when offline it returns without
	 * calling the listener.
	 */
	private void checkEvent(int eventID, final ReadyCallback listener) {

		if (SSPatcher.isNetworkConnected(app) == false) {
			return;
		}

		String url = String.format("%s/event/check/%d/?public_key=%s",
				baseUrl, eventID, publicKey);

		HttpRequestTask task = new HttpRequestTask();
		task.setRequest(url, null, new SuccessFlagCallback(this, listener));
		task.execute(ExecutorHolder.getInstance());
	}

	/**
	 * The in-memory key wins, with the stored key as fallback, and the result is null when neither
	 * exists. A value read from preferences is not cached back into the field.
	 */
	private String resolvePublicKey() {
		String key = publicKey;
		if(key == null) {
			key = getPreference("SSAPI_PUBLIC_KEY", null);
		}

		return key;
	}

	/**
	 * Uses the same in-memory-then-preference lookup as resolvePublicKey, for the private key.
	 */
	public final String getPrivateKey() {
		String key = privateKey;
		if(key == null) {
			key = getPreference("SSAPI_PRIVATE_KEY", null);
		}

		return key;
	}

	public final String getPlayerName() {
		String name = playerName;
		if(name == null) {
			name = getPreference("SSAPI_PLAYER_INFO_NAME", null);
		}
		return name;
	}

	/**
	 * Sets only the in-memory session and saves nothing. The user id becomes the player name, and
	 * email is reset to an empty string rather than null.
	 */
	private void storeCredentials(String realm, String privateKey, String publicKey, String userId) {
		// keep session tokens
		this.realm = realm;
		this.privateKey = privateKey;
		this.publicKey = publicKey;
		this.playerName = userId;
		this.email = ""; 
	}

	/**
	 * Unlike the other private request methods, this one reports offline failure to the listener,
	 * with code 0. for_public_key and for_name_key are sent only when non-null.
	 */
	private void applyEventWithKeys(int eventID, String forPublicKey, String forNameKey, final CodeCallback listener) {
		if (SSPatcher.isNetworkConnected(app) == false) {
			listener.onCodeResult(false, 0);
		} else {
			String url = String.format("%s/event/apply/", baseUrl);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Whole seconds from the raw offset, which excludes daylight saving. Example: 9 h =
			// 32,400,000 ms gives "+32400", and -5 h gives "-18000".
			String offsetInSecond = String.format("%+d", TimeZone.getDefault().getRawOffset() / 1000);
			params.add(new BasicNameValuePair("tz_offset", offsetInSecond));
			params.add(new BasicNameValuePair("private_key", privateKey));
			// The event id is sent as decimal text, for example 42 becomes "42".
			params.add(new BasicNameValuePair("event_id", String.format("%d", eventID)));
			if (forPublicKey != null) {
				params.add(new BasicNameValuePair("for_public_key", forPublicKey));
			}
			if (forNameKey != null) {
				params.add(new BasicNameValuePair("for_name_key", forNameKey));
			}

			HttpRequestTask task = new HttpRequestTask();
			task.setRequest(url, params, new AppliedCountCallback(this, listener));
			task.execute(ExecutorHolder.getInstance());
		}
	}

	/**
	 * Must be set before preferences or device ids work; all preference helpers silently do
	 * nothing while it is null.
	 */
	public final void setApplication(Application app) {
		this.app = app;
	}

	/**
	 * Cached path: when public key, private key and realm are all stored, it restores them and the
	 * name and reports success with new-user false, with no request. The realm argument is not
	 * compared with the saved realm. Otherwise it posts realm and device id to the register
	 * endpoint.
	 */
	public final void registerPlayer(String realm, final FlagPairCallback listener) {
		// 이미 받아온 각종 KEY 들이 있다면 리스너에 바로 성공 응답하고 끝낸다
		String publicKey = getPreference("SSAPI_PUBLIC_KEY", null);
		String privateKey = getPreference("SSAPI_PRIVATE_KEY", null);
		String savedRealm = getPreference("SSAPI_REALM", null);
		if ((publicKey != null) && (privateKey != null) && (savedRealm != null)) {
			this.publicKey = publicKey;
			this.privateKey = privateKey;
			this.realm = savedRealm;

			// The name stays null if it was never stored.
			this.playerName = getPreference("SSAPI_PLAYER_INFO_NAME", null);

			Logger.logDebug(LOG_TAG, "Already registered. Call listener with local data, user_id=" + this.playerName);

			listener.onFlagResult(true, false); // false means "it is not a new reigster action"
		} else {//otherwise, register on the server
			//if app not in network, report failure
			if (SSPatcher.isNetworkConnected(app) == false) {
				// Offline with no stored session, failure is reported at once.
				listener.onFlagResult(false, false);
			} else { // perform register
				// device_id 는 최초 한번만 생성하도록 한다
				String deviceId = getPreference("SSAPI_DEVICE_ID", null);
				if (deviceId == null) {
					deviceId = WebLogManager.getUdid(app.getApplicationContext());
					putPreference("SSAPI_DEVICE_ID", deviceId);
				}

				// These starting values are what reach setRequest if building the URL or
				// parameters throws, because the empty catch lets the request go out anyway.
				String url = "";
				List<NameValuePair> reqParams = null;

				try {
					url = String.format("%s/player/register/",
							baseUrl);

					reqParams = new ArrayList<NameValuePair>();
					reqParams.add(new BasicNameValuePair("realm", realm));


					reqParams.add(new BasicNameValuePair("device_id", deviceId));
				} catch (Exception e) {
				} 

				HttpRequestTask task = new HttpRequestTask();
				// ConfigCallback receives the listener and handles the register reply.
				task.setRequest(url, reqParams, new ConfigCallback(this, listener));
				task.execute(ExecutorHolder.getInstance());
			}
		}
	}

	/**
	 * The cached path also needs SSAPI_FACEBOOK_USERID, so a session created by registerPlayer
	 * alone still goes to the server.
	 */
	public final void registerFacebook(String realm, final String userId, String token, String clientId, final FlagPairCallback listener) {
		// 이미 받아온 각종 KEY 들이 있다면 리스너에 바로 성공 응답하고 끝낸다
		String publicKey = getPreference("SSAPI_PUBLIC_KEY", null);
		String privateKey = getPreference("SSAPI_PRIVATE_KEY", null);
		String savedRealm = getPreference("SSAPI_REALM", null);

		String facebookUserId= getPreference("SSAPI_FACEBOOK_USERID", null);
		if ((publicKey != null) && (privateKey != null) && (savedRealm != null) && (facebookUserId != null)) {
			this.publicKey = publicKey;
			this.privateKey = privateKey;
			this.realm = savedRealm;

			this.playerName = getPreference("SSAPI_PLAYER_INFO_NAME", null);

			Logger.logDebug(LOG_TAG, "Already registered. Call listener with local data, user_id=" + this.playerName);

			listener.onFlagResult(true, false); // false means "it is not a new reigster action"
		} else {//otherwise, register on the server
			//if app not in network, report failure
			if (SSPatcher.isNetworkConnected(app) == false) {
				Logger.logDebug(LOG_TAG, "network is not activated.");
				listener.onFlagResult(false, false);
			} else { // perform register
				// device_id 는 최초 한번만 생성하도록 한다
				String deviceId = getPreference("SSAPI_DEVICE_ID", null);
				if (deviceId == null) {
					deviceId = WebLogManager.getUdid(app.getApplicationContext());
					putPreference("SSAPI_DEVICE_ID", deviceId);
				}

				// The device id is generated and logged here, but unlike registerPlayer the
				// Facebook request does not send it.
				Logger.logDebug(LOG_TAG, String.format("device id = %s", deviceId));

				String url = "";
				List<NameValuePair> reqParams = null;

				try {
					url = String.format("%s/player/connect/facebook/register/",
							baseUrl);

					// Realm, user id, access token and client id go in the form body; the token is
					// not stored locally.
					reqParams = new ArrayList<NameValuePair>();
					reqParams.add(new BasicNameValuePair("realm", realm));
					reqParams.add(new BasicNameValuePair("user_id", userId));
					reqParams.add(new BasicNameValuePair("access_token", token));
					reqParams.add(new BasicNameValuePair("client_id", clientId));
				} catch (Exception e) {
				} 

				HttpRequestTask task = new HttpRequestTask();
				// The callback stores the user id only after a parseable reply, which enables the
				// cached path on the next call.
				task.setRequest(url, reqParams, new FacebookRegisterCallback(this, userId, listener));
				task.execute(ExecutorHolder.getInstance());
			}
		}
	}

	/**
	 * The cached path also needs SSAPI_KAKAO_USERID. sdkVersion is sent as sdkver.
	 */
	public final void registerKakao(String realm, final String userId, String token, String clientId,
			String sdkVersion, final FlagPairCallback listener) {
		// 이미 받아온 각종 KEY 들이 있다면 리스너에 바로 성공 응답하고 끝낸다
		String publicKey = getPreference("SSAPI_PUBLIC_KEY", null);
		String privateKey = getPreference("SSAPI_PRIVATE_KEY", null);
		String savedRealm = getPreference("SSAPI_REALM", null);

		String kakaoUserId= getPreference("SSAPI_KAKAO_USERID", null);
		// All four stored values must be present. A session created by registerPlayer or login
		// alone, which lacks the Kakao id, still registers again with the server.
		if ((publicKey != null) && (privateKey != null) && (savedRealm != null) && (kakaoUserId != null)) {
			this.publicKey = publicKey;
			this.privateKey = privateKey;
			this.realm = savedRealm;

			this.playerName = getPreference("SSAPI_PLAYER_INFO_NAME", null);

			Logger.logDebug(LOG_TAG, "Already registered. Call listener with local data, user_id=" + this.playerName);

			listener.onFlagResult(true, false); // false means "it is not a new reigster action"
		} else {//otherwise, register on the server
			//if app not in network, report failure
			if (SSPatcher.isNetworkConnected(app) == false) {
				listener.onFlagResult(false, false);
			} else { // perform register
				// device_id 는 최초 한번만 생성하도록 한다
				if (getPreference("SSAPI_DEVICE_ID", null) == null) {
					// This only ensures a device id is stored; the Kakao request itself does not
					// include it.
					putPreference("SSAPI_DEVICE_ID", WebLogManager.getUdid(app.getApplicationContext()));
				}

				String url = "";
				List<NameValuePair> reqParams = null;

				try {
					url = String.format("%s/player/connect/kakao/register/",
							baseUrl);

					reqParams = new ArrayList<NameValuePair>();
					reqParams.add(new BasicNameValuePair("realm", realm));
					reqParams.add(new BasicNameValuePair("user_id", userId));
					reqParams.add(new BasicNameValuePair("access_token", token));
					reqParams.add(new BasicNameValuePair("client_id", clientId));
					// The SDK version string is sent exactly as the caller passes it.
					reqParams.add(new BasicNameValuePair("sdkver", sdkVersion));
				} catch (Exception e) {
				} 

				HttpRequestTask task = new HttpRequestTask();
				task.setRequest(url, reqParams, new KakaoConfigCallback(this, userId, listener));
				task.execute(ExecutorHolder.getInstance());
			}
		}
	}

	/**
	 * Needs no session keys. It posts the Kakao user id and purchase details, with price passed as
	 * the caller's string. It reports false at once when offline or if building the parameters
	 * throws.
	 */
	public final void connectKakaoPayment(String userId, String clientId, String platform, String os, String price, 
			String currency, String countryIso,
			final FlagCallback listener) {
		if (SSPatcher.isNetworkConnected(app) == false) {
			listener.onFinished(false);
		} else {
			String url = "";
			List<NameValuePair> reqParams = null;

			try {
				url = String.format("%s/player/connect/kakao/payment/",
						baseUrl);

				reqParams = new ArrayList<NameValuePair>();
				reqParams.add(new BasicNameValuePair("user_id", userId));
				reqParams.add(new BasicNameValuePair("client_id", clientId));
				reqParams.add(new BasicNameValuePair("platform", platform));
				reqParams.add(new BasicNameValuePair("os", os));
				reqParams.add(new BasicNameValuePair("price", price));
				reqParams.add(new BasicNameValuePair("currency", currency));
				reqParams.add(new BasicNameValuePair("country_iso", countryIso));
			} catch (Exception e) {
				listener.onFinished(false);
				return;
			} 

			HttpRequestTask task = new HttpRequestTask();
			task.setRequest(url, reqParams, new KakaoPaymentCallback(this, listener));
			task.execute(ExecutorHolder.getInstance());
		}
	}

	/**
	 * The tag is sent as _tag only when it has non-blank text. It is always handed back to the
	 * listener, including on the offline failure path.
	 */
	public final void getKakaoMeta(String user_id, String clientId, String metaKey, String userTag, final ObjectResultCallback listener) {
		if (SSPatcher.isNetworkConnected(app) == false) {
			listener.onMetaResult(false, null, userTag);
		} else {
			String url;
			List<NameValuePair> params;

			try {
				url = String.format("%s/player/connect/kakao/meta/", baseUrl);

				params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("key", metaKey));
				params.add(new BasicNameValuePair("user_id", user_id));
				params.add(new BasicNameValuePair("client_id", clientId));
				if (userTag != null && userTag.trim().length() > 0) {
					params.add(new BasicNameValuePair("_tag", userTag));
				}
			} catch (Exception e) {
				listener.onMetaResult(false, null, userTag);
				return;
			} 

			HttpRequestTask task = new HttpRequestTask();
			task.setRequest(url, params, new TaggedJsonCallback(this, listener, userTag));
			task.execute(ExecutorHolder.getInstance());
		}
	}

	/**
	 * Same request shape as getKakaoMeta, sent to the Facebook endpoint and answered through
	 * TaggedJsonCallbackAlt.
	 */
	public final void getFacebookMeta(String user_id, String clientId, String metaKey, String userTag, final ObjectResultCallback listener) {
		if (SSPatcher.isNetworkConnected(app) == false) {
			listener.onMetaResult(false, null, userTag);
		} else {
			String url;
			List<NameValuePair> params;

			try {
				url = String.format("%s/player/connect/facebook/meta/", baseUrl);

				params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("key", metaKey));
				params.add(new BasicNameValuePair("user_id", user_id));
				params.add(new BasicNameValuePair("client_id", clientId));
				if (userTag != null && userTag.trim().length() > 0) {
					params.add(new BasicNameValuePair("_tag", userTag));
				}
			} catch (Exception e) {
				listener.onMetaResult(false, null, userTag);
				return;
			} 

			HttpRequestTask task = new HttpRequestTask();
			task.setRequest(url, params, new TaggedJsonCallbackAlt(this, listener, userTag));
			task.execute(ExecutorHolder.getInstance());
		}
	}

	/*
	 * 유저의 메타 값 가져오기
	 * @param metaKey 메타 키값
	 * @param listener 값을 받으면 받을 리스너
	 */
	public final void getMeta(String metaKey, final ValueCallback listener) {
		if (SSPatcher.isNetworkConnected(app) == false) {
			listener.onValue(false, null);
		} else {
			// The public key and meta key go into the query as given, with no URL encoding applied
			// here.
			String url = String.format("%s/player/get_meta?public_key=%s&key=%s", baseUrl, publicKey, metaKey);

			HttpRequestTask task = new HttpRequestTask();
			task.setRequest(url, null, new StringForwardCallback(this, listener));
			task.execute(ExecutorHolder.getInstance());
		}
	}

	/*
	 * 유저 메타 값을 설정한다
	 * @param metaKey 메타 키값
	 * @param value 설정할 값
	 */
	public final void setMetaValue(String metaKey, String value, final CompleteCallback listener) {
		if (SSPatcher.isNetworkConnected(app) == false) {
			listener.onComplete(false);
		} else {
			String url;
			List<NameValuePair> params;

			try {
				url = String.format("%s/player/set_meta/", baseUrl);

				params = new ArrayList<NameValuePair>();
				// Posts value, private key and key; MetaSetCallback reduces the reply to one
				// completion flag.
				params.add(new BasicNameValuePair("value", value));
				params.add(new BasicNameValuePair("private_key", privateKey));
				params.add(new BasicNameValuePair("key", metaKey));
			} catch (Exception e) {
				listener.onComplete(false);
				return;
			}

			HttpRequestTask task = new HttpRequestTask();
			task.setRequest(url, params, new MetaSetCallback(this, listener));
			task.execute(ExecutorHolder.getInstance());
		}
	}

	/*
	 * 유저 메타 값을 설정하고 getKey 의 값을 돌려받는다 (getKey 가 비어 있으면 metaKey 사용)
	 * @param metaKey 메타 키값
	 * @param value 설정할 값
	 * @param userTag 유저 태그 (만약 응답을 리스너에서 받을때 이 태그값이 리스너 콜백 파라미터에 포함됨)
	 */
	public final void setMeta(String metaKey, String value, String userTag, String getKey, String operator, final TaggedObjectCallback listener) {
		if (SSPatcher.isNetworkConnected(app) == false) {
			listener.onTaggedResult(false, null, userTag);
		} else {
			String url;
			List<NameValuePair> params;

			try {
				url = String.format("%s/player/set_meta/", baseUrl);

				params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("value", value));
				params.add(new BasicNameValuePair("private_key", privateKey));
				params.add(new BasicNameValuePair("key", metaKey));
				if (userTag != null && userTag.trim().length() > 0) {
					params.add(new BasicNameValuePair("_tag", userTag));
				}
				// A blank or null getKey falls back to metaKey, so by default the reply is read
				// for the key just written. Example: setMeta("gold", "5", null, "", null, l) sends
				// value=5, key=gold and getkey=gold, with no _tag or operator.
				if (getKey == null || getKey.trim().length() <= 0) {
					getKey = metaKey;
				}
				// The operator is sent only when it has non-blank text.
				if (operator != null && operator.trim().length() > 0) {
					params.add(new BasicNameValuePair("operator", operator));
				}
				params.add(new BasicNameValuePair("getkey", getKey));
			} catch (Exception e) {
				listener.onTaggedResult(false, null, userTag);
				return;
			}

			HttpRequestTask task = new HttpRequestTask();
			// The callback gets the resolved getKey, not the caller's original argument, along
			// with the tag.
			task.setRequest(url, params, new TaggedMetaCallback(this, getKey, listener, userTag));
			task.execute(ExecutorHolder.getInstance());
		}
	}

	/*
	 * 유저 메타데이터 값을 지운다
	 * @param metaKey 메타 키값
	 * @param userTag 유저 태그 (만약 응답을 리스너에서 받을때 이 태그값이 리스너 콜백 파라미터에 포함됨)
	 */
	public final void clearMeta(String metaKey, String userTag, final StringResultCallback listener) {
		if (SSPatcher.isNetworkConnected(app) == false) {
			listener.onStringResult(false, userTag);
		} else {
			// These parameters are built outside any try block, and the tag follows the same
			// non-blank rule as setMeta.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("private_key", privateKey));
			params.add(new BasicNameValuePair("key", metaKey));
			if (userTag != null && userTag.trim().length() > 0) {
				params.add(new BasicNameValuePair("_tag", userTag));
			}
			String url = String.format("%s/player/clear_meta/", baseUrl);

			HttpRequestTask task = new HttpRequestTask();
			// The listener receives the caller's tag on both the offline path and the reply path.
			task.setRequest(url, params, new ConstantValueCallback(this, listener, userTag));
			task.execute(ExecutorHolder.getInstance());
		}
	}

	/*
	 * 이벤트 체크
	 * @param showHistory 이력 보기
	 */
	public final void getEvents(boolean showHistory, final EventListCallback listener) {
		if (SSPatcher.isNetworkConnected(app) == false) {
			listener.onEventListResult(false, null);
		} else {
			String offsetInSecond = String.format("%+d", TimeZone.getDefault().getRawOffset() / 1000);
			// all is the literal "true" or "false" from String.valueOf. tz_offset uses the same
			// signed seconds form as applyEventWithKeys.
			String url = String.format("%s/event/?public_key=%s&realm=%s&tz_offset=%s&all=%s",
					baseUrl, 
					publicKey, 
					realm, 
					offsetInSecond,
					String.valueOf(showHistory));
			// Uses a GET with all values in the query; the realm and public key are the cached
			// fields and may be null.
			HttpRequestTask task = new HttpRequestTask();
			task.setRequest(url, null, new FilteredListCallback(this, listener));
			task.execute(ExecutorHolder.getInstance());
		}
	}

	/*
	 * 이벤트 참여
	 * @param eventID 참여할 이벤트 번호
	 */
	public final void applyEvent(int eventID, final CodeCallback listener) {
		if (SSPatcher.isNetworkConnected(app) == false) {
			listener.onCodeResult(false, 0);
		} else {
			String offsetInSecond = String.format("%+d", TimeZone.getDefault().getRawOffset() / 1000);
			// Sends every field in the query string. The private applyEventWithKeys posts the same
			// fields as form data, can add target keys, and uses a different callback.
			String url = String.format("%s/event/apply/?private_key=%s&event_id=%d&tz_offset=%s",
					baseUrl,
					privateKey,
					eventID,
					offsetInSecond);
			HttpRequestTask task = new HttpRequestTask();
			task.setRequest(url, null, new SuccessCountCallback(this, listener));
			task.execute(ExecutorHolder.getInstance());
		}
	}

	/**
	 * 같일 카운트를 올린다
	 * @param counterKey 기록할 카운터 키값
	 */
	public final void recordCounter(String counterKey, int tzoffset, String adidstring, String cfuserstring, final StatusCallback listener) {
		// Offline failure still returns the counter key to the listener.
		if (SSPatcher.isNetworkConnected(app) == false) {
			listener.onStatus(false, counterKey, null);
		} else {
			// The counter key is appended to the path as given, for example key "launch" gives
			// ".../counter/launch".
			String url = String.format("%s/counter/%s", baseUrl, counterKey);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Always posts value "1", whatever the other arguments hold.
			String value = String.format("%d", 1);
			params.add(new BasicNameValuePair("value", value));
			HttpRequestTask task = new HttpRequestTask();
			task.setRequest(url, params, new CounterValueCallback(this, listener, counterKey));
			task.execute(ExecutorHolder.getInstance());
		}
	}

	/**
	 * 카운트 리턴
	 * @param counterKey 카운트를 구분할 키
	 */
	public final void getCounter(String counterKey, final TaggedResultCallback listener) {
		if (SSPatcher.isNetworkConnected(app) == false) {
			listener.onResult(false, counterKey, null);
		} else {
			// Same URL as recordCounter but sent with no parameters; CounterCallback returns the
			// raw body tagged with counterKey.
			String url = String.format("%s/counter/%s", baseUrl, counterKey);

			HttpRequestTask task = new HttpRequestTask();
			task.setRequest(url, null, new CounterCallback(this, listener, counterKey));
			task.execute(ExecutorHolder.getInstance());
		}
	}
}
