package kr.co.sysavan.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The game's side of SSGameMediaPlayer's native callback: recorded. */
@Implements(className = "kr.co.sysavan.SSGameMediaPlayer", isInAndroidSdk = false)
public class ShadowSSGameMediaPlayer {
	@Implementation protected static void onSSGameMediaPlayerPlayState(int state) { NativeCalls.record("SSGameMediaPlayer.onSSGameMediaPlayerPlayState", state); }
}
