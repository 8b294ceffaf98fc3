package kr.co.sysavan.anicommon;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;

/**
 * Decodes the JPEG, crops it to the part of the preview visible in the target rect, rotates or
 * mirrors it to match the display, and saves it to tempDir. The result is the saved path, or null.
 */
final class PictureProcessingTask extends AsyncTask<Void, Void, String>
{
  final CameraPictureCallback owner;
  private final String fileName;
  private final byte[] jpegData;

  PictureProcessingTask(CameraPictureCallback paramCameraPictureCallback, byte[] paramArrayOfByte, String paramString)
  {
    this.owner = paramCameraPictureCallback;
    this.jpegData = paramArrayOfByte;
    this.fileName = paramString;
  }

  private String processPicture()
  {
    if (this.jpegData != null) {
      Log.d("CameraHelper", "onPictureTaken datalen=" + this.jpegData.length);
    }
    Bitmap localBitmap1 = null;
    Bitmap localBitmap2 = null;
    // previewRect holds fractions (0..1) of the preview view and is set in onLayout. The preview
    // must therefore have been laid out before a picture is taken.
    RectF localRectF1 = new RectF(this.owner.cameraHelper.preview.getPreviewRect());
    float f1 = localRectF1.width();
    float f2 = localRectF1.height();
    boolean bool;
    if ((this.owner.cameraHelper.displayOrientation != 90) && (this.owner.cameraHelper.displayOrientation != 270)) {
      bool = false;
    } else {
      bool = true;
    }
    // After this swap, f2 is the kept fraction of the decoded bitmap's width and f1 of its height.
    // The sensor frame is landscape, so the swap depends on whether the display is turned.
    if (!bool)
    {
      float f3 = f2;
      f2 = f1;
      f1 = f3;
    }

    if (this.jpegData != null)
    {
      int n = 1;
      BitmapFactory.Options localOptions1 = new BitmapFactory.Options();
      localOptions1.inJustDecodeBounds = true;
      try
      {
        BitmapFactory.decodeByteArray(this.jpegData, 0, this.jpegData.length, localOptions1);
        if (localOptions1.outWidth > 0) {
          // Picks the smaller cropped side divided by 1024, rounded up, with a minimum of 1. For
          // example, 3264x2448 with f2 0.5 and f1 0.75 gives min(1632, 1836) = 1632, so
          // (1632+1023)/1024 = 2.
          n = Math.max(1, (1023 + Math.min((int)(localOptions1.outWidth * f2), (int)(localOptions1.outHeight * f1))) / 1024);
        }
      }
      catch (Exception localException) {}

      // An OutOfMemoryError retries with the next larger sample size. Any other failure, including
      // a null decode, ends the loop with whatever bitmaps exist, possibly none.
      while (true)
      {
        BitmapFactory.Options localOptions2 = new BitmapFactory.Options();
        localOptions2.inSampleSize = n;
        localOptions2.inPurgeable = false;
        try
        {
          System.gc();
          localBitmap1 = BitmapFactory.decodeByteArray(this.jpegData, 0, this.jpegData.length, localOptions2);
          int i = (int)(f2 * localBitmap1.getWidth());
          int j = (int)(f1 * localBitmap1.getHeight());
          if (bool) {
            // RGB_565 uses half the memory of ARGB_8888. Output width and height are swapped when
            // the display is rotated 90 or 270.
            localBitmap2 = Bitmap.createBitmap(j, i, Bitmap.Config.RGB_565);
          } else {
              localBitmap2 = Bitmap.createBitmap(i, j, Bitmap.Config.RGB_565);
          }
          Log.d("CameraHelper", String.format("crop = %d %d", new Object[] { Integer.valueOf(i), Integer.valueOf(j) }));
          break;
        }
        catch (OutOfMemoryError localOutOfMemoryError)
        {
          // retry with a larger sample size
          n++;
          if (localBitmap2 != null) {
            localBitmap2.recycle();
          }
          if (localBitmap1 != null) {
            localBitmap1.recycle();
          }
          localBitmap2 = null;
          localBitmap1 = null;
        }
        catch (Exception localException)
        {
          break;
        }
      }
    }

    // The full decoded frame is posted for display, and the camera released, even when decoding
    // failed and the bitmap is null.
    CameraProxy.gHandler.post(new BitmapDisplayTask(this, localBitmap1));
    if ((localBitmap2 != null) && (localBitmap1 != null)) {
      Paint localPaint = new Paint(7);
      Canvas localCanvas = new Canvas(localBitmap2);
      int k = localBitmap1.getWidth();
      int m = localBitmap1.getHeight();
      // k and m become the source's width and height as seen in display orientation.
      if (bool)
      {
        int i3 = m;
        m = k;
        k = i3;
      }
      int i1 = (int)(k * localRectF1.left);
      int i2 = (int)(m * localRectF1.top);
      RectF localRectF2 = new RectF(i1, i2, k * localRectF1.right, m * localRectF1.bottom);
      RectF localRectF3 = new RectF(0.0F, 0.0F, localBitmap2.getWidth(), localBitmap2.getHeight());
      // Pre-operations apply to the source first: mirror for the front camera, move the center to
      // the origin, and rotate by the display orientation. It is then moved to the rotated center,
      // and the visible rect is stretched onto the output.
      Matrix localMatrix = new Matrix();
      localMatrix.setRectToRect(localRectF2, localRectF3, Matrix.ScaleToFit.FILL);
      localMatrix.preTranslate(k / 2, m / 2);
      localMatrix.preRotate(this.owner.cameraHelper.displayOrientation);
      localMatrix.preTranslate(-localBitmap1.getWidth() / 2, -localBitmap1.getHeight() / 2);
      // facing 1 is CAMERA_FACING_FRONT. Flipping about the bitmap's center makes the saved image
      // match the mirrored front preview.
      if (this.owner.cameraHelper.cameraInfo.facing == 1) {
        localMatrix.preScale(-1.0F, 1.0F, localBitmap1.getWidth() / 2.0F, 0.0F);
      }
      localCanvas.drawBitmap(localBitmap1, localMatrix, localPaint);
    }
    // Names use the current millisecond, so two captures within the same millisecond share a file
    // name.
    String str = String.format("aniphoto_%d.jpg", new Object[] { Long.valueOf(System.currentTimeMillis()) });
    String localObject1 = new File(this.owner.cameraHelper.tempDir, str).getAbsolutePath();
    String localObject2 = null;
    if (localBitmap2 != null) {
        // A failed save turns the result into null, which the listener sees as failure.
        boolean success = CameraHelper.saveBitmapFile(localBitmap2, localObject1);
        localObject2 = localObject1;
      if (!success) {
        localObject2 = null;
      }
    }
    // Only the cropped copy is recycled, because the full frame is still shown by the preview.
    if (localBitmap2 != null)
      localBitmap2.recycle();
    System.gc();
    return localObject2;
  }

  private void deliverResult(String paramString)
  {
    this.owner.cameraHelper.state = CameraState.DoneTakingPicture;
    if (this.owner.cameraHelper.listener != null)
    {
      boolean i;
      if (paramString != null) {
        i = true;
      } else {
        i = false;
      }
      CameraHelper.OnCameraHelperListener localOnCameraHelperListener = this.owner.cameraHelper.listener;
      String str1 = this.fileName;
      String str2 = paramString;
      if (!i) {
        str2 = "";
      }
      localOnCameraHelperListener.onCaptureComplete(str1, i, str2);
    }
  }
  
  @Override
  protected final String doInBackground(Void[] paramArrayOfVoid)
  {
    return processPicture();
  }
  
  /**
   * Runs on the main thread. State is set before the listener call, and a null path is reported as
   * failure with an empty path.
   */
  @Override
  protected final void onPostExecute(String paramString)
  {
    this.owner.cameraHelper.state = CameraState.DoneTakingPicture;
    if (this.owner.cameraHelper.listener != null)
    {
      boolean i;
      if (paramString != null) {
        i = true;
      } else {
        i = false;
      }
      CameraHelper.OnCameraHelperListener localOnCameraHelperListener = this.owner.cameraHelper.listener;
      String str1 = this.fileName;
      String str2 = paramString;
      if (!i) {
        str2 = "";
      }
      localOnCameraHelperListener.onCaptureComplete(str1, i, str2);
    }
  }
}
