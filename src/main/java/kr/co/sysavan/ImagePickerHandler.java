/*
 * Handler bound to the main looper that passes each message's data Bundle to
 * SSGameImagePicker.pickImageToFile, so picking runs on the UI thread.
 */
package kr.co.sysavan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ImagePickerHandler extends Handler {

	ImagePickerHandler()
	{
		super(Looper.getMainLooper());
	}

	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);

		SSGameImagePicker.pickImageToFile(msg.getData());
	}
}
