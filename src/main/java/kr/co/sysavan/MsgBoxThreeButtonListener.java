/*
 * Posts a MsgBoxMessage for a button press on a three-button dialog. It maps positive, neutral and
 * negative to indexes 0, 1 and 2, and sends the sequence id and any typed input.
 */
package kr.co.sysavan;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.widget.EditText;

final class MsgBoxThreeButtonListener implements DialogInterface.OnClickListener {
	
	MsgBoxThreeButtonListener(final String type, final int seqId, final EditText input) {
		this.type = type;
		this.seqId = seqId;
		this.input = input;
	}
	
	@Override
	public final void onClick(final DialogInterface d, final int which) {
		final Message msg = new Message();
		msg.what = MsgBoxMessageType.MsgBoxMessage.ordinal();
		final Bundle bundle = new Bundle();
		bundle.putString("type", type);
		// For example, tapping BUTTON_NEUTRAL sends idx 1. An unmatched button sends none, which
		// getInt reads as 0.
		if (which == DialogInterface.BUTTON_POSITIVE) bundle.putInt("idx", 0);
		else if (which == DialogInterface.BUTTON_NEUTRAL) bundle.putInt("idx", 1);
		else if (which == DialogInterface.BUTTON_NEGATIVE) bundle.putInt("idx", 2);
		bundle.putInt("seqid", seqId);
		if (input != null) bundle.putString("input", input.getText().toString());
		msg.setData(bundle);
		SSGameMsgBox.mHandler.sendMessage(msg);
	}
	
	private final String type;
	private final int seqId;
	private final EditText input;
	
}
