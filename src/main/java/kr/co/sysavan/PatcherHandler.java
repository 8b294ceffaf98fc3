/*
 * Main-looper handler that drives the patcher by PatcherMessageType ordinal. It handles
 * initialisation, resuming downloads once file lists are loaded, and showing events.
 */
package kr.co.sysavan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import kr.co.sysavan.sspatcher.SSPatcher;

final class PatcherHandler extends Handler {
	
	PatcherHandler() {
		super(Looper.getMainLooper());
	}
	
	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);
		
		// A what outside the three ordinals throws ArrayIndexOutOfBoundsException.
		final PatcherMessageType messageType = PatcherMessageType.values()[msg.what];
		switch(messageType) {
			case InitPatcher:
				SSGamePatcher.initPatcherInternal();
			break;
			case ResumePatcher:
				SSPatcher.getInstance().downloadFiles();
			break;
			case ShowEvents:
				SSGamePatcher.showEventsInternal();
			break;
			default:
			break;
		}
	}
	
}
