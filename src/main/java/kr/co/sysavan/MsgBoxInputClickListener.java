/*
 * Posts a MsgBoxMessage for a button press on a two-button input dialog. It maps positive to index
 * 0 and negative to 1, and sends the typed text and sequence id.
 */
package kr.co.sysavan;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.widget.EditText;

final class MsgBoxInputClickListener implements DialogInterface.OnClickListener {
	
	MsgBoxInputClickListener(final String type, final EditText input, final int seqId) {
		this.type = type;
		this.input = input;
		this.seqId = seqId;
	}
	
	@Override
	public final void onClick(final DialogInterface d, final int which) {
		final Message msg = new Message();
		msg.what = MsgBoxMessageType.MsgBoxMessage.ordinal();
		final Bundle bundle = new Bundle();
		bundle.putString("type", type);
		// Any other button puts no idx, and Bundle.getInt then reads 0, the same value as
		// positive.
		if (which == DialogInterface.BUTTON_POSITIVE) bundle.putInt("idx", 0);
		else if (which == DialogInterface.BUTTON_NEGATIVE) bundle.putInt("idx", 1);
		if (input != null) bundle.putString("input", input.getText().toString());
		bundle.putInt("seqid", seqId);
		msg.setData(bundle);
		SSGameMsgBox.mHandler.sendMessage(msg);
	}
	
	private final String type;
	private final EditText input;
	private final int seqId;
	
}
