/*
 * Queues a FirstInstallTask on SSGamePatcher's message queue when the patcher signals a first
 * install.
 */
package kr.co.sysavan;

import kr.co.sysavan.sspatcher.ActionCallback;

final class FirstInstallListener implements ActionCallback {
	
	@Override
	public final void execute() {
		SSGamePatcher.mQueueMessage.run(new FirstInstallTask(this));
	}
	
}
