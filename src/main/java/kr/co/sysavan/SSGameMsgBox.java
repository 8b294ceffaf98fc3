/*
 * Shows alert dialogs for the game and returns the chosen button through the GL queue. showMsgBox
 * and showInputBox build a message for MsgBoxHandler. showInternal builds the dialog and its
 * listeners, and msgBoxMessageInternal queues a result bundle as MsgBoxResultTask. mPrevData holds
 * the last request so an identical repeat is dropped.
 */
package kr.co.sysavan;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import kr.co.sysavan.ssgamelib.CommonGLQueueMessage;

/**
 * Message and input boxes: up to three buttons (an empty label is no button); the game hears the pressed
 * button's index, 99 on cancel.
 */
public class SSGameMsgBox 
{
	static Activity mAct 						= null;
	static CommonGLQueueMessage mQueueMessage 	= null;
	static Handler mHandler 					= new MsgBoxHandler();
	static String mPrevData 					= "";

	static native void onSSGameMsgBoxResult(int seqId, int idx);
	static native void onSSGameMsgInputBoxResult(int seqId, int idx, String input);

	static public void setActivity(Activity act)
	{
		mAct = act;
	}
	
	static public void setQueueMessage(CommonGLQueueMessage queue)
	{
		mQueueMessage = queue;
	}
	
	static public void showMsgBox(int seqId, String title, String msg, String btn0, String btn1, String btn2)
	{
		show("msgbox", seqId, title, msg, btn0, btn1, btn2);
	}
	
	static public void showInputBox(int seqId, String title, String msg, String btn0, String btn1)
	{
		show("inputbox", seqId, title, msg, btn0, btn1, "");
	}
	
	static private void show(String type, int seqId, String title, String msg, String btn0, String btn1, String btn2)
	{
		// All fields joined by newlines form the duplicate key, e.g. showInputBox(3, "Name",
		// "Enter", "OK", "Cancel") gives inputbox, 3, Name, Enter, OK, Cancel and an empty last
		// field.
		String data = type + "\n" + seqId + "\n" + title + "\n" + msg + "\n" + btn0 + "\n" + btn1 + "\n" + btn2;
		// The same box asked again before it is answered shows once.
		if (data.equals(mPrevData)) return;
		mPrevData = data;
		
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		bundle.putInt("seqid", seqId);
		bundle.putString("title", title);
		bundle.putString("msg", msg);
		bundle.putStringArray("buttons", new String[] { btn0, btn1, btn2 });
		Message m = new Message();
		m.what = MsgBoxMessageType.ShowMsgBox.ordinal();
		m.setData(bundle);
		mHandler.sendMessage(m);
	}
	
	static void showInternal(Bundle bundle)
	{
		String type = bundle.getString("type");
		int seqId = bundle.getInt("seqid");
		String[] buttons = bundle.getStringArray("buttons");
		int count = 0;
		while (count < buttons.length && buttons[count] != null && !buttons[count].isEmpty()) count++;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mAct);
		builder.setTitle(bundle.getString("title"));
		builder.setMessage(bundle.getString("msg"));
		EditText input = null;
		if (type.equals("inputbox"))
		{
			input = new EditText(mAct);
			builder.setView(input);
		}
		// Zero or one label gives a single positive button with buttons[0]; two labels map to
		// positive and negative, three to positive, neutral and negative.
		if (count <= 1)
		{
			builder.setPositiveButton(buttons[0], new MsgBoxClickListener(type, seqId, input));
		}
		else if (count == 2)
		{
			MsgBoxInputClickListener listener = new MsgBoxInputClickListener(type, input, seqId);
			builder.setPositiveButton(buttons[0], listener);
			builder.setNegativeButton(buttons[1], listener);
		}
		else
		{
			MsgBoxThreeButtonListener listener = new MsgBoxThreeButtonListener(type, seqId, input);
			builder.setPositiveButton(buttons[0], listener);
			builder.setNeutralButton(buttons[1], listener);
			builder.setNegativeButton(buttons[2], listener);
		}
		// A cancel, by the back key or a touch outside, gets its own listener, separate from the
		// buttons.
		builder.setOnCancelListener(new MsgBoxCancelListener(type, seqId, input));
		builder.show();
	}
	
	static void msgBoxMessageInternal(Bundle bundle)
	{
		mQueueMessage.run(new MsgBoxResultTask(bundle));
	}
}
