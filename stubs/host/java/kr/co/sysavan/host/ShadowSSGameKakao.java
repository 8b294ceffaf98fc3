package kr.co.sysavan.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The game's side of SSGameKakao: records its native callback. */
@Implements(className = "kr.co.sysavan.SSGameKakao", isInAndroidSdk = false)
public class ShadowSSGameKakao {
	@Implementation
	protected static void onSSGameKakaoResponse(int pt, boolean success, int status, String message, String json) {
		NativeCalls.record("SSGameKakao.onSSGameKakaoResponse", pt, success, status, message, json);
	}
}
