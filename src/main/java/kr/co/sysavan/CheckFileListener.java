/*
 * Defers each file check to a CheckFileResultTask on SSGamePatcher's message queue.
 */
package kr.co.sysavan;

import kr.co.sysavan.sspatcher.ConditionChecker;
import kr.co.sysavan.sspatcher.EntryCollection;

final class CheckFileListener implements ConditionChecker {
	
	@Override
	public final boolean check(final String url, final EntryCollection downloader) {
		SSGamePatcher.mQueueMessage.run(new CheckFileResultTask(this, url, downloader));
		// Returns true at once, before the queued task has filled the collection.
		return true;
	}
	
}
