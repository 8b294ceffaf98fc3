/*
 * Records share results instead of reaching native code.
 */
package kr.co.sysavan.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The game's side of ShareHelper's native callback. */
@Implements(className = "kr.co.sysavan.anicommon.ShareHelper", isInAndroidSdk = false)
public class ShadowShareHelper {
	@Implementation
	protected static void nativeOnShareImageResult(int result) {
		NativeCalls.record("ShareHelper.nativeOnShareImageResult", result);
	}
}
