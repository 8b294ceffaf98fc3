/*
 * Runs on the main looper and dispatches messages by MsgBoxMessageType ordinal, passing each
 * message's Bundle. ShowMsgBox goes to showInternal and MsgBoxMessage to msgBoxMessageInternal.
 */
package kr.co.sysavan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class MsgBoxHandler extends Handler {
	
	MsgBoxHandler() {
		super(Looper.getMainLooper());
	}
	
	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);
		// A what outside the enum's ordinals throws ArrayIndexOutOfBoundsException.
		final MsgBoxMessageType messageType = MsgBoxMessageType.values()[msg.what];
		switch(messageType) {
			case ShowMsgBox:
				SSGameMsgBox.showInternal(msg.getData());
			break;
			case MsgBoxMessage:
				SSGameMsgBox.msgBoxMessageInternal(msg.getData());
			break;
			default:
			break;
		}
	}
	
}
