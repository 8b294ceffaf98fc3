/*
 * Forwards the game's service requests to the SsApiClient singleton, each with its own listener
 * object, and answers through the native on... callbacks. setActivity must run first: it hands the
 * application to SsApiClient, and mAct supplies the package name used as the crypto seed. Meta
 * values are held as ciphertext through setEncryptVal in two maps, and getMetaValue and
 * getKakaoMetaValue decrypt them only when the game reads them. Counter results go through
 * processCounter and reach the game on the GL queue.
 */
package kr.co.sysavan;

import android.app.Activity;

import java.util.HashMap;

import kr.co.sysavan.ssgamelib.CommonGLQueueMessage;
import kr.co.sysavan.sspatcher.SsApiClient;

/**
 * The service API (players, metas, events, counters, Kakao payment) through SsApiClient. Meta
 * values fetched are kept encrypted (CryptoUtil, seeded with the package name) and read back in clear.
 */
public class SSGameIServiceAPI 
{
	static Activity mAct 						= null;
	static CommonGLQueueMessage mQueueMessage 	= null;
	/**
	 * Meta values by meta key, stored as ciphertext.
	 */
	static HashMap<String, String> mInfo 		= new HashMap<String, String>();
	/**
	 * Meta values by Kakao or Facebook user id, stored as ciphertext; kept apart from mInfo so an
	 * id cannot collide with a meta key.
	 */
	static HashMap<String, String> mKakaoInfo 	= new HashMap<String, String>();

	static native void onPlayerRegisterToRealm(boolean result, boolean isNew);
	static native void onPlayerRegisterToKakao(boolean result, boolean isNew);
	static native void onPlayerRegisterToFacebook(boolean result, boolean isNew);
	static native void onSendPaymentToKakao(boolean result);
	static native void onPlayerGetMetaByKakaoId(boolean result, String value, String metaId);
	static native void onPlayerGetMetaByFacebookId(boolean result, String value, String metaId);
	static native void onPlayerGetMetaByKey(boolean result, String value);
	static native void onPlayerSetMetaByKey(boolean result);
	static native void onPlayerSetMetaExtensionByKey(boolean result, String value, String extras);
	static native void onPlayerClearMetaByKey(boolean result, String key);
	static native void onEventList(boolean result, String json);
	static native void onEventApply(boolean result, int eventId, int retCode);
	static native void onCounter(boolean result, String id, int value);

	static public void setActivity(Activity act)
	{
		mAct = act;
		// SsApiClient needs the application before any request, so this call must precede the
		// other calls.
		SsApiClient.getInstance().setApplication(act.getApplication());
	}
	
	static public void setQueueMessage(CommonGLQueueMessage queue)
	{
		mQueueMessage = queue;
	}
	
	static public void registerPlayer(String realm)
	{
		SsApiClient.getInstance().registerPlayer(realm, new RealmRegisterListener());
	}
	
	static public void registerKakao(String realm, String userId, String token, String clientId, String sdkVer)
	{
		SsApiClient.getInstance().registerKakao(realm, userId, token, clientId, sdkVer, new KakaoRegisterListener());
	}
	
	static public void registerFacebook(String realm, String userId, String token, String clientId)
	{
		SsApiClient.getInstance().registerFacebook(realm, userId, token, clientId, new FacebookRegisterListener());
	}
	
	static public void sendPaymentToKakao(String userId, String clientId, String platform, String os, String price, String currency, String countryIso)
	{
		SsApiClient.getInstance().connectKakaoPayment(userId, clientId, platform, os, price, currency, countryIso, new PaymentListener());
	}
	
	static public void getPlayerMetaByKakaoId(String kakaoId, String clientId, String metaKey, String tag)
	{
		// The listener is built with kakaoId so the reply can be tied to the id it was asked for.
		SsApiClient.getInstance().getKakaoMeta(kakaoId, clientId, metaKey, tag, new KakaoMetaListener(kakaoId));
	}
	
	static public void getPlayerMetaByFacebookId(String facebookId, String clientId, String metaKey, String tag)
	{
		SsApiClient.getInstance().getFacebookMeta(facebookId, clientId, metaKey, tag, new FacebookMetaListener(facebookId));
	}
	
	static public void getPlayerMetaByKey(String key)
	{
		SsApiClient.getInstance().getMeta(key, new MetaByKeyListener(key));
	}
	
	static public void setPlayerMetaByKey(String key, String value)
	{
		SsApiClient.getInstance().setMetaValue(key, value, new SetMetaListener());
	}
	
	static public void setPlayerMetaExtensionByKey(String key, String value, String tag, String getKey, String operator)
	{
		SsApiClient.getInstance().setMeta(key, value, tag, getKey, operator, new SetMetaExtensionListener(key));
	}
	
	static public void clearPlayerMetaByKey(String key)
	{
		// the tag comes back as the key the game hears
		SsApiClient.getInstance().clearMeta(key, key, new ClearMetaListener());
	}
	
	static public void getEventList(boolean all)
	{
		SsApiClient.getInstance().getEvents(all, new EventListListener());
	}
	
	static public void applyEvent(int eventId)
	{
		SsApiClient.getInstance().applyEvent(eventId, new EventApplyListener(eventId));
	}
	
	static public void recordCounter(String key, int tzOffset, String adid, String cfUser)
	{
		SsApiClient.getInstance().recordCounter(key, tzOffset, adid, cfUser, new ProcessCounterListener());
	}
	
	static public void getCounter(String key)
	{
		SsApiClient.getInstance().getCounter(key, new ProcessCounterCallback());
	}
	
	static void processCounter(boolean result, String tag, Object value)
	{
		// value may be any object, e.g. an Integer 7 becomes "7"; a null value stays null rather
		// than becoming "null". The task runs on the GL queue, so mQueueMessage must be set.
		mQueueMessage.run(new CounterTask(value == null ? null : value.toString(), tag));
	}
	
	/**
	 * Encrypts with the package name as seed and stores under key; on failure the stack trace is
	 * printed and any earlier value under key stays.
	 */
	static void setEncryptVal(String key, String value, HashMap<String, String> info)
	{
		try
		{
			info.put(key, CryptoUtil.encrypt(mAct.getPackageName(), value));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Any exception from decryption is printed and turned into null, so callers get null for
	 * unreadable values.
	 */
	static String getDecryptVal(String key, HashMap<String, String> info)
	{
		try
		{
			return CryptoUtil.decrypt(mAct.getPackageName(), info.get(key));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	/** The last meta value fetched or set under that key. */
	static public String getMetaValue(String key)
	{
		return getDecryptVal(key, mInfo);
	}
	
	/** The last meta fetched for that Kakao (or Facebook) id. */
	static public String getKakaoMetaValue(String kakaoId)
	{
		return getDecryptVal(kakaoId, mKakaoInfo);
	}
}
