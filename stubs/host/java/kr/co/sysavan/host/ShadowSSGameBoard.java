package kr.co.sysavan.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The game's side of SSGameBoard's native callback: recorded. */
@Implements(className = "kr.co.sysavan.SSGameBoard", isInAndroidSdk = false)
public class ShadowSSGameBoard {
	@Implementation protected static void onSSGameBoardRefresh() { NativeCalls.record("SSGameBoard.onSSGameBoardRefresh"); }
}
