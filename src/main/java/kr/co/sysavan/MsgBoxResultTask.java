/*
 * Delivers a message box result from a Bundle. Types equal to "inputbox" go to the input callback
 * with the typed text, and all others go to the plain result callback.
 */
package kr.co.sysavan;

import android.os.Bundle;

final class MsgBoxResultTask implements Runnable {
	
	MsgBoxResultTask(final Bundle bundle) {
		args = bundle;
	}
	
	@Override
	public final void run() {
		String type = args.getString("type");
		// A missing type throws NullPointerException here.
		if (type.equals("inputbox")) {
			SSGameMsgBox.onSSGameMsgInputBoxResult(args.getInt("seqid"), args.getInt("idx"), args.getString("input"));
		} else {
			SSGameMsgBox.onSSGameMsgBoxResult(args.getInt("seqid"), args.getInt("idx"));
		}
		
		SSGameMsgBox.mPrevData = "";
	}
	
	private final Bundle args;
	
}
