/*
 * Reports an event popup close, and whether the user closed it, to either the Unity or the native
 * callback, chosen by SSGamePatcher.mUnityMode.
 */
package kr.co.sysavan;

final class EventPopupClosedTask implements Runnable {
	
	EventPopupClosedTask(final EventPopupClosedListener listener, final boolean closedByUser) {
		this.listener = listener;
		this.closedByUser = closedByUser;
	}
	
	@Override
	public final void run() {
		// 이벤트 팝업 닫힘을 알림
		if (SSGamePatcher.mUnityMode) {
			SSGamePatcher.onUnityEventPopupClosed(closedByUser);
		} else {
			SSGamePatcher.onEventPopupClosed(closedByUser);
		}
	}
	
	final EventPopupClosedListener listener;
	
	private final boolean closedByUser;
	
}
