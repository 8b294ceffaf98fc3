package kr.co.sysavan.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The game's side of SSGamePatcher's native callbacks: recorded; onCheckToBeUpdatedFile gives the answer set for it. */
@Implements(className = "kr.co.sysavan.SSGamePatcher", isInAndroidSdk = false)
public class ShadowSSGamePatcher {
	@Implementation protected static String onCheckToBeUpdatedFile(String list) { return NativeCalls.recordAndAnswer("SSGamePatcher.onCheckToBeUpdatedFile", "[]", list); }
	@Implementation protected static void onPatchComplete() { NativeCalls.record("SSGamePatcher.onPatchComplete"); }
	@Implementation protected static void onNotiDownloadStatus(int current, int total) { NativeCalls.record("SSGamePatcher.onNotiDownloadStatus", current, total); }
	@Implementation protected static void onFirstTimeAppInstall() { NativeCalls.record("SSGamePatcher.onFirstTimeAppInstall"); }
	@Implementation protected static void onEventPopupClosed(boolean closedByUser) { NativeCalls.record("SSGamePatcher.onEventPopupClosed", closedByUser); }
	@Implementation protected static void onUnityCheckToBeUpdatedFileUnity(String list) { NativeCalls.record("SSGamePatcher.onUnityCheckToBeUpdatedFileUnity", list); }
	@Implementation protected static void onUnityPatchComplete() { NativeCalls.record("SSGamePatcher.onUnityPatchComplete"); }
	@Implementation protected static void onUnityNotiDownloadStatus(int current, int total) { NativeCalls.record("SSGamePatcher.onUnityNotiDownloadStatus", current, total); }
	@Implementation protected static void onUnityFirstTimeAppInstall() { NativeCalls.record("SSGamePatcher.onUnityFirstTimeAppInstall"); }
	@Implementation protected static void onUnityEventPopupClosed(boolean closedByUser) { NativeCalls.record("SSGamePatcher.onUnityEventPopupClosed", closedByUser); }
}
