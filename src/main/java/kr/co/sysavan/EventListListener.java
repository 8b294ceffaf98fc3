/*
 * Converts the event list result to a string, using "{}" for a null value, and hands it to
 * SSGameIServiceAPI.mQueueMessage as an EventListTask.
 */
package kr.co.sysavan;

import kr.co.sysavan.sspatcher.EventListCallback;

final class EventListListener implements EventListCallback {

	@Override
	public final void onEventListResult(boolean result, Object value) {
		String str;

		if (value == null) {
			str = "{}";
		}
		else {
			str = value.toString();
		}

		SSGameIServiceAPI.mQueueMessage.run(new EventListTask(this, result, str));
	}
}
