package kr.co.sysavan.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Host stand-in for the game's native download-state callback. */
@Implements(className = "kr.co.sysavan.SSGameContentProxy", isInAndroidSdk = false)
public class ShadowSSGameContentProxy {
	@Implementation
	protected static void onSSGameContentProxyDownloadState(String url, long received, long total, int state) {
		NativeCalls.record("SSGameContentProxy.onSSGameContentProxyDownloadState", url, received, total, state);
	}
}
