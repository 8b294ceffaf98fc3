/*
 * Reports the image picker outcome: RESULT_OK sends SSGameImagePicker.mDstFilePath, while any
 * other code, such as a cancel, sends an empty path.
 */
package kr.co.sysavan;

import android.app.Activity;

final class ImagePickerResultTask implements Runnable {
	private final int resultCode;

	ImagePickerResultTask(int resultCode) {
		this.resultCode = resultCode;
	}

	public final void run() {
		if (resultCode == Activity.RESULT_OK)
		{
			SSGameImagePicker.onSSGameImagePickerResult(SSGameImagePicker.mDstFilePath);
		}
		else
		{
			SSGameImagePicker.onSSGameImagePickerResult("");
		}
	}
}
