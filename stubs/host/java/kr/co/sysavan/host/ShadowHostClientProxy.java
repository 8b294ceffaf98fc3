package kr.co.sysavan.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The game's side of HostClientProxy's native callback. */
@Implements(className = "kr.co.sysavan.anicommon.HostClientProxy", isInAndroidSdk = false)
public class ShadowHostClientProxy {
	@Implementation
	protected static void nativeSendMessageToClient(String targetIdentifier, String message) {
		NativeCalls.record("HostClientProxy.nativeSendMessageToClient", targetIdentifier, message);
	}
}
