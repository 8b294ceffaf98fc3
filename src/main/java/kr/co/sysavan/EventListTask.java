/*
 * Delivers an event list result, already reduced to a string by EventListListener, to
 * SSGameIServiceAPI.onEventList when run.
 */
package kr.co.sysavan;

final class EventListTask implements Runnable {
	final  EventListListener owner;
	private final boolean result;
	private final String input;

	EventListTask(EventListListener owner, boolean result, String input) {
		this.owner 	 = owner;
		this.result = result;
		this.input 	 = input;
	}

	public final void run() {
		SSGameIServiceAPI.onEventList(result, input);
	}
}
