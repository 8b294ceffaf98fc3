/*
 * Checks SSGameImagePicker.pickImage. pick calls it, idles the main looper and expects an
 * ACTION_PICK activity started for a result. Delivering RESULT_OK with a content URI served by the
 * shadow resolver must write those bytes to the requested path and report that path to the game;
 * RESULT_CANCELED must report an empty path.
 */
package kr.co.sysavan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import kr.co.sysavan.host.NativeCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class SSGameImagePickerTest {

	private static IntentForResult pick(Activity act, String path) {
		SSGameImagePicker.pickImage(path);
		shadowOf(Looper.getMainLooper()).idle();
		IntentForResult pick = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		return pick;
	}

	@Test
	public void pickedImageIsWrittenAndItsPathReported() throws Exception {
		Activity act = TestGame.start();
		String path = new File(act.getFilesDir(), "avatar.png").getPath();
		IntentForResult pick = pick(act, path);
		Uri uri = Uri.parse("content://media/external/images/media/1");
		byte[] image = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
		// The shadow resolver answers reads of this URI with the seven test bytes, so no media
		// store is needed.
		shadowOf(act.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(image));
		// receiveResult delivers the result to the activity as the answer to the intent it
		// started.
		shadowOf(act).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
		assertArrayEquals(image, Files.readAllBytes(new File(path).toPath()));
		assertEquals(path, NativeCalls.last("SSGameImagePicker.onSSGameImagePickerResult").arg(0));
	}

	@Test
	public void cancelledPickReportsEmptyPath() {
		Activity act = TestGame.start();
		IntentForResult pick = pick(act, new File(act.getFilesDir(), "x.png").getPath());
		shadowOf(act).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertEquals("", NativeCalls.last("SSGameImagePicker.onSSGameImagePickerResult").arg(0));
	}
}
