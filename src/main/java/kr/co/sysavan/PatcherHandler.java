package kr.co.sysavan;

import android.os.Handler;
import android.os.Message;

import kr.co.sysavan.sspatcher.Patcher;

final class PatcherHandler extends Handler {
	
	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);
		
		final PatcherMessageType messageType = PatcherMessageType.values()[msg.what];
		switch(messageType) {
			case InitPatcher:
				SSGamePatcher.initPatcherInternal();
			break;
			case ResumePatcher:
				Patcher.getInstance().downloadFiles();
			break;
			case ShowEvents:
				SSGamePatcher.showEventsInternal();
			break;
			default:
			break;
		}
	}
	
}
