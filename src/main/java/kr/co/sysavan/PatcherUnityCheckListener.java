/*
 * Accepts every URL at once and queues a UnityCheckFileTask to pass it to the Unity side.
 */
package kr.co.sysavan;

import kr.co.sysavan.sspatcher.KeyValidator;

final class PatcherUnityCheckListener implements KeyValidator {
	
	@Override
	public final boolean accept(final String url) {
		SSGamePatcher.mQueueMessage.run(new UnityCheckFileTask(this, url));
		return true;
	}
	
}
