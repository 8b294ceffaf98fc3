package kr.co.sysavan.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The game's side of SSGameIServiceAPI's native callbacks: recorded. */
@Implements(className = "kr.co.sysavan.SSGameIServiceAPI", isInAndroidSdk = false)
public class ShadowSSGameIServiceAPI {
	@Implementation protected static void onPlayerRegisterToRealm(boolean result, boolean isNew) { NativeCalls.record("SSGameIServiceAPI.onPlayerRegisterToRealm", result, isNew); }
	@Implementation protected static void onPlayerRegisterToKakao(boolean result, boolean isNew) { NativeCalls.record("SSGameIServiceAPI.onPlayerRegisterToKakao", result, isNew); }
	@Implementation protected static void onPlayerRegisterToFacebook(boolean result, boolean isNew) { NativeCalls.record("SSGameIServiceAPI.onPlayerRegisterToFacebook", result, isNew); }
	@Implementation protected static void onSendPaymentToKakao(boolean result) { NativeCalls.record("SSGameIServiceAPI.onSendPaymentToKakao", result); }
	@Implementation protected static void onPlayerGetMetaByKakaoId(boolean result, String value, String metaId) { NativeCalls.record("SSGameIServiceAPI.onPlayerGetMetaByKakaoId", result, value, metaId); }
	@Implementation protected static void onPlayerGetMetaByFacebookId(boolean result, String value, String metaId) { NativeCalls.record("SSGameIServiceAPI.onPlayerGetMetaByFacebookId", result, value, metaId); }
	@Implementation protected static void onPlayerGetMetaByKey(boolean result, String value) { NativeCalls.record("SSGameIServiceAPI.onPlayerGetMetaByKey", result, value); }
	@Implementation protected static void onPlayerSetMetaByKey(boolean result) { NativeCalls.record("SSGameIServiceAPI.onPlayerSetMetaByKey", result); }
	@Implementation protected static void onPlayerSetMetaExtensionByKey(boolean result, String value, String extras) { NativeCalls.record("SSGameIServiceAPI.onPlayerSetMetaExtensionByKey", result, value, extras); }
	@Implementation protected static void onPlayerClearMetaByKey(boolean result, String key) { NativeCalls.record("SSGameIServiceAPI.onPlayerClearMetaByKey", result, key); }
	@Implementation protected static void onEventList(boolean result, String json) { NativeCalls.record("SSGameIServiceAPI.onEventList", result, json); }
	@Implementation protected static void onEventApply(boolean result, int eventId, int retCode) { NativeCalls.record("SSGameIServiceAPI.onEventApply", result, eventId, retCode); }
	@Implementation protected static void onCounter(boolean result, String id, int value) { NativeCalls.record("SSGameIServiceAPI.onCounter", result, id, value); }
}
