package kr.co.sysavan.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The game's side of SSGameMsgBox's native callbacks: recorded. */
@Implements(className = "kr.co.sysavan.SSGameMsgBox", isInAndroidSdk = false)
public class ShadowSSGameMsgBox {
	@Implementation protected static void onSSGameMsgBoxResult(int seqId, int idx) { NativeCalls.record("SSGameMsgBox.onSSGameMsgBoxResult", seqId, idx); }
	@Implementation protected static void onSSGameMsgInputBoxResult(int seqId, int idx, String input) { NativeCalls.record("SSGameMsgBox.onSSGameMsgInputBoxResult", seqId, idx, input); }
}
