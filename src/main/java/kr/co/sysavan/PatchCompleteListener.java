/*
 * On patch completion, starts web action logging with the update info's actionLogEnabled flag and
 * sends pending logs to the server. It then queues a PatchCompleteTask on SSGamePatcher's message
 * queue.
 */
package kr.co.sysavan;

import kr.co.sysavan.sspatcher.CompletionCallback;
import kr.co.sysavan.sspatcher.SSPatcher;
import kr.co.sysavan.sspatcher.WebLogManager;

final class PatchCompleteListener implements CompletionCallback {
	
	@Override
	public final void onDone() {
		WebLogManager.getInstance().beginTracking(SSPatcher.getInstance().getUpdateInfo().actionLogEnabled);
		WebLogManager.getInstance().sendLogsToServer();
		
		SSGamePatcher.mQueueMessage.run(new PatchCompleteTask(this));
	}
	
}
