/*
 * Forwards each event popup close, with whether the user closed it, to SSGamePatcher's message
 * queue.
 */
package kr.co.sysavan;

import kr.co.sysavan.sspatcher.StateListener;

final class EventPopupClosedListener implements StateListener {
	
	@Override
	public final void onChanged(final boolean closedByUser) {
		SSGamePatcher.mQueueMessage.run(new EventPopupClosedTask(this, closedByUser));
	}
	
}
