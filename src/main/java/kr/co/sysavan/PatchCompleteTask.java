/*
 * Reports patch completion to either the Unity or the native callback, chosen by
 * SSGamePatcher.mUnityMode when the task runs.
 */
package kr.co.sysavan;

final class PatchCompleteTask implements Runnable {
	
	PatchCompleteTask(final PatchCompleteListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		// 다운로드가 완료되었음을 알림
		if (SSGamePatcher.mUnityMode) {
			SSGamePatcher.onUnityPatchComplete();
		} else {
			SSGamePatcher.onPatchComplete();
		}
	}
	
	final PatchCompleteListener listener;
	
}
