/*
 * Starts a gallery pick, copies the chosen image to the file path the game gave, and reports the
 * outcome through the GL queue. pickImage only queues the request to ImagePickerHandler. The
 * activity must forward its results to onActivityResult, which does the copy and the answer.
 */
package kr.co.sysavan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import kr.co.sysavan.ssgamelib.CommonGLQueueMessage;

/**
 * The game picks an image from the gallery into a file; the activity's results must be forwarded to
 * onActivityResult.
 */
public class SSGameImagePicker 
{
	/**
	 * Identifies this picker's result among the others the activity receives.
	 */
	static final int REQUEST_PICK_IMAGE 		= 0x5347;
	
	static Activity mAct 						= null;
	static CommonGLQueueMessage mQueueMessage 	= null;
	static Handler mHandler 					= new ImagePickerHandler();
	/**
	 * One destination shared by all picks; a second pick started before the first result arrives
	 * overwrites it.
	 */
	static String mDstFilePath 					= "";

	static native void onSSGameImagePickerResult(String path);

	static public void setActivity(Activity act)
	{
		mAct = act;
	}
	
	static public void setQueueMessage(CommonGLQueueMessage queue)
	{
		mQueueMessage = queue;
	}
	
	static public void pickImage(String dstFilePath)
	{
		Bundle bundle = new Bundle();
		bundle.putString("path", dstFilePath);
		Message m = new Message();
		m.setData(bundle);
		mHandler.sendMessage(m);
	}
	
	static void pickImageToFile(Bundle bundle)
	{
		mDstFilePath = bundle.getString("path");
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		mAct.startActivityForResult(intent, REQUEST_PICK_IMAGE);
	}
	
	static public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Returns false for other request codes so the activity can pass the result on elsewhere.
		if (requestCode != REQUEST_PICK_IMAGE) return false;
		if (resultCode == Activity.RESULT_OK)
		{
			try
			{
				InputStream in = mAct.getContentResolver().openInputStream(data.getData());
				OutputStream out = new FileOutputStream(mDstFilePath);
				byte[] buf = new byte[8192];
				// Copies in 8 KB chunks until read returns -1 at the end of the stream.
				for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
				out.close();
				in.close();
			}
			catch (Exception e)
			{
				// Nothing written: the game hears "" as for a cancel.
				resultCode = Activity.RESULT_CANCELED;
			}
		}
		mQueueMessage.run(new ImagePickerResultTask(resultCode));
		return true;
	}
}
