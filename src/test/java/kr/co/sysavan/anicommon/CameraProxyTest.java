/*
 * Drives the camera bridge under Robolectric. Each test starts the game with TestGame.start, calls
 * CameraProxy's static entry points, then reads back what they reported through NativeCalls.
 * startCamera gives ShadowCamera one back-facing camera before initCamera and startCamera, and
 * idles the main looper so the posted setup runs. The tests that open the camera close it with
 * endCamera and another idle.
 */
package kr.co.sysavan.anicommon;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.hardware.Camera.CameraInfo;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.sysavan.TestGame;
import kr.co.sysavan.host.MediaHost;
import kr.co.sysavan.host.NativeCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CameraProxyTest {
	private static void startCamera() {
		TestGame.start();
		CameraInfo back = new CameraInfo();
		back.facing = CameraInfo.CAMERA_FACING_BACK;
		// ShadowCamera must know camera 0 and its facing before startCamera opens it.
		ShadowCamera.addCameraInfo(0, back);
		CameraProxy.initCamera(0.25f, 0.25f, 0.5f, 0.5f, false);
		CameraProxy.startCamera();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void captureSavesCroppedJpegAndReportsItsPath() throws Exception {
		startCamera();
		CameraProxy.capture("shot.jpg");
		// Capture completes later than the calling step, so the test waits until the completion
		// call is recorded.
		MediaHost.await(() -> NativeCalls.last("CameraProxy.nativeNotifyOnCameraProxyCaptureComplete") != null);
		CameraProxy.endCamera();
		ShadowLooper.idleMainLooper();
		List<Object> states = new ArrayList<Object>();
		for (NativeCalls.Call c : NativeCalls.named("CameraProxy.nativeNotifyOnCameraProxyState")) {
			states.add(c.arg(0));
		}
		// The state reports must match this exact order and count, including those that follow
		// endCamera.
		assertEquals(Arrays.asList(2, 3, 4, 5, 1, 1), states);
		NativeCalls.Call done = NativeCalls.last("CameraProxy.nativeNotifyOnCameraProxyCaptureComplete");
		assertEquals("shot.jpg", done.arg(0));
		assertEquals(true, done.arg(1));
		byte[] saved = Files.readAllBytes(new File((String) done.arg(2)).toPath());
		// Read low byte first, the first two bytes must be FF D8, the JPEG start-of-image marker.
		assertEquals(0xd8ff, (saved[0] & 0xff) | (saved[1] & 0xff) << 8);
		Bitmap crop = BitmapFactory.decodeByteArray(saved, 0, saved.length);
		// The saved file is the crop: its width/height ratio must equal gCameraRect's within 0.01.
		assertEquals(CameraProxy.gCameraRect.width() / CameraProxy.gCameraRect.height(), (float) crop.getWidth() / crop.getHeight(), 0.01f);
	}

	@Test
	public void cameraSetAfterLayoutLaysPreviewOutByItsSize() throws Exception {
		startCamera();
		CameraPreview preview = CameraProxy.mCameraHelper.preview;
		// the camera comes again turned 90 degrees: the 640x480 preview stands 480x640 and covers the 160x207 rect
		preview.setCamera(preview.camera, 90);
		ShadowLooper.idleMainLooper();
		View surface = preview.getChildAt(0);
		// Scaling the standing 480x640 preview to the rect's width of 160 gives a height of 640 *
		// 160 / 480 = 213.33, laid out as 213.
		assertEquals(160, surface.getWidth());
		assertEquals(213, surface.getHeight());
		RectF visible = preview.getPreviewRect();
		assertEquals(1f, visible.width(), 1e-4f);
		// Of the 213 rows shown, only the rect's 207 are visible, so the visible rect is the full
		// width and 207/213 of the height.
		assertEquals(207f / 213, visible.height(), 1e-4f);
		CameraProxy.endCamera();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void registeringPictureReportsResult() throws Exception {
		File shot = new File(TestGame.start().getFilesDir(), "shot.jpg");
		Files.write(shot.toPath(), new byte[] {1});
		CameraProxy.registerToPhotoAlbum(shot.getPath());
		ShadowLooper.idleMainLooper();
		// A one-byte file is enough: the result reports its path and 0.
		assertEquals("[" + shot.getPath() + ", 0]", Arrays.toString(NativeCalls.last("CameraProxy.nativeNotifyOnCameraProxyRegisterPhotoAlbumComplete").args));
	}
}
