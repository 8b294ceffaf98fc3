/*
 * Notifies either the Unity or the native first-install callback, picked by
 * SSGamePatcher.mUnityMode at run time.
 */
package kr.co.sysavan;

final class FirstInstallTask implements Runnable {
	
	FirstInstallTask(final FirstInstallListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		if (SSGamePatcher.mUnityMode) {
			SSGamePatcher.onUnityFirstTimeAppInstall();
		} else {
			SSGamePatcher.onFirstTimeAppInstall();
		}
	}
	
	final FirstInstallListener listener;
	
}
