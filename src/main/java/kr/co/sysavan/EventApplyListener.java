/*
 * Turns an event-apply return code into an EventApplyTask carrying the event id given at
 * construction, and hands it to SSGameIServiceAPI.mQueueMessage.
 */
package kr.co.sysavan;

import kr.co.sysavan.sspatcher.CodeCallback;

final class EventApplyListener implements CodeCallback {
	private final int eventId;

	EventApplyListener(int eventId) {
		this.eventId = eventId;
	}

	@Override
	public final void onCodeResult(boolean result, int retCode) {
		SSGameIServiceAPI.mQueueMessage.run(new EventApplyTask(this, result, eventId, retCode));
	}
}
