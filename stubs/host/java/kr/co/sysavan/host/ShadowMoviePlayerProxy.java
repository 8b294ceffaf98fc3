package kr.co.sysavan.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The game's side of MoviePlayerProxy's native callbacks. */
@Implements(className = "kr.co.sysavan.anicommon.MoviePlayerProxy", isInAndroidSdk = false)
public class ShadowMoviePlayerProxy {
	@Implementation
	protected static void nativeNotifyOnMoviePlayerComplete() {
		NativeCalls.record("MoviePlayerProxy.nativeNotifyOnMoviePlayerComplete");
	}

	@Implementation
	protected static void nativeNotifyOnMoviePlayerError() {
		NativeCalls.record("MoviePlayerProxy.nativeNotifyOnMoviePlayerError");
	}

	@Implementation
	protected static void nativeNotifyOnPlayingInfo(boolean playing, int width, int height) {
		NativeCalls.record("MoviePlayerProxy.nativeNotifyOnPlayingInfo", playing, width, height);
	}

	@Implementation
	protected static void nativeNotifyOnPrepareComplete(boolean success, int playTime, int duration) {
		NativeCalls.record("MoviePlayerProxy.nativeNotifyOnPrepareComplete", success, playTime, duration);
	}

	@Implementation
	protected static void nativeNotifyOnScreenShotReceived(byte[] imageBytes) {
		NativeCalls.record("MoviePlayerProxy.nativeNotifyOnScreenShotReceived", (Object) imageBytes);
	}
}
