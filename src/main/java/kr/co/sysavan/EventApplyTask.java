/*
 * Holds one event-apply outcome (success flag, event id and return code) and forwards it unchanged
 * to SSGameIServiceAPI.onEventApply when run.
 */
package kr.co.sysavan;

final class EventApplyTask implements Runnable {
	final  EventApplyListener owner;
	private final boolean result;
	private final int eventId;
	private final int retCode;

	EventApplyTask(EventApplyListener owner, boolean result, int eventId, int retCode) {
		this.owner 	 = owner;
		this.result = result;
		this.eventId = eventId;
		this.retCode = retCode;
	}

	public final void run() {
		SSGameIServiceAPI.onEventApply(result, eventId, retCode);
	}
}
