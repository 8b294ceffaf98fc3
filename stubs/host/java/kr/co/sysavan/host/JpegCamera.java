package kr.co.sysavan.host;

import android.graphics.Bitmap;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/** The device's camera around Robolectric's: a picture is the shutter, then a JPEG of the preview size. */
@Implements(Camera.class)
public class JpegCamera extends ShadowCamera {
	@Override
	@Implementation
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
		Camera.Size size = getParameters().getPreviewSize();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		if (shutter != null) {
			shutter.onShutter();
		}
		if (jpeg != null) {
			// Unlike Android's Camera, raw is never called and onPictureTaken gets a null camera.
			jpeg.onPictureTaken(out.toByteArray(), null);
		}
	}
}
