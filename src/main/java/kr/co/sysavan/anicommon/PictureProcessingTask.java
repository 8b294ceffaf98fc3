/*
 * Turns the camera's JPEG bytes into a saved, cropped photo on a worker thread, then reports the
 * result on the main thread. It decodes the frame with a sample size and retries after running out
 * of memory. It sizes an RGB_565 crop from the preview's visible fractions and posts the full
 * frame to the preview, which also releases the camera. It then draws the frame rotated, and
 * mirrored for the front camera, into the crop and saves it under the helper's temp directory.
 * onPostExecute marks the helper DoneTakingPicture and calls its listener with the saved path, or
 * an empty string on failure.
 */
package kr.co.sysavan.anicommon;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;

final class PictureProcessingTask extends AsyncTask<Void, Void, String>
{
  /**
   * Gives access to the camera helper, its preview, orientation and listener.
   */
  final CameraPictureCallback owner;
  private final String fileName;
  private final byte[] jpegData;

  PictureProcessingTask(CameraPictureCallback owner, byte[] jpegData, String fileName)
  {
    this.owner = owner;
    this.jpegData = jpegData;
    this.fileName = fileName;
  }

  private String processPicture()
  {
    if (this.jpegData != null) {
      Log.d("CameraHelper", "onPictureTaken datalen=" + this.jpegData.length);
    }
    Bitmap frame = null;
    Bitmap cropped = null;
    // Copies the fractions from the last layout. They are in display orientation, with width and
    // height across the screen.
    RectF visibleRect = new RectF(this.owner.cameraHelper.preview.getPreviewRect());
    // These start in the turned mapping, where the display's width runs along the sensor bitmap's
    // height.
    float keptHeight = visibleRect.width();
    float keptWidth = visibleRect.height();
    boolean rotated = (this.owner.cameraHelper.displayOrientation == 90) || (this.owner.cameraHelper.displayOrientation == 270);
    // After this swap, keptWidth is the kept fraction of the decoded bitmap's width and keptHeight
    // of its height. The sensor frame is landscape, so the swap depends on whether the display is
    // turned.
    if (!rotated)
    {
      float swap = keptWidth;
      keptWidth = keptHeight;
      keptHeight = swap;
    }

    if (this.jpegData != null)
    {
      // Stays 1 when reading the bounds fails or reports no width.
      int sampleSize = 1;
      BitmapFactory.Options bounds = new BitmapFactory.Options();
      bounds.inJustDecodeBounds = true;
      try
      {
        // inJustDecodeBounds only fills outWidth and outHeight and allocates no pixels.
        BitmapFactory.decodeByteArray(this.jpegData, 0, this.jpegData.length, bounds);
        if (bounds.outWidth > 0) {
          // Picks the smaller cropped side divided by 1024, rounded up, with a minimum of 1. For
          // example, 3264x2448 with keptWidth 0.5 and keptHeight 0.75 gives min(1632, 1836) = 1632,
          // so (1632+1023)/1024 = 2.
          sampleSize = Math.max(1, (1023 + Math.min((int)(bounds.outWidth * keptWidth), (int)(bounds.outHeight * keptHeight))) / 1024);
        }
      }
      catch (Exception e) {}

      // Ends once both bitmaps exist. Running out of memory retries with the sample size raised by
      // one. Any other exception, including a null decode result, stops the loop with frame and
      // cropped possibly null.
      while (true)
      {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inPurgeable = false;
        try
        {
          System.gc();
          frame = BitmapFactory.decodeByteArray(this.jpegData, 0, this.jpegData.length, options);
          int cropWidth = (int)(keptWidth * frame.getWidth());
          int cropHeight = (int)(keptHeight * frame.getHeight());
          if (rotated) {
            // When turned, the crop has swapped sides, so it is already in display orientation.
            // Example: previewRect (0, 0.25, 1, 1) on a 1632x1224 frame gives cropWidth 1224 and
            // cropHeight 1224.
            cropped = Bitmap.createBitmap(cropHeight, cropWidth, Bitmap.Config.RGB_565);
          } else {
            cropped = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.RGB_565);
          }
          Log.d("CameraHelper", String.format("crop = %d %d", cropWidth, cropHeight));
          break;
        }
        catch (OutOfMemoryError e)
        {
          // retry with a larger sample size
          sampleSize++;
          if (cropped != null) {
            cropped.recycle();
          }
          if (frame != null) {
            frame.recycle();
          }
          cropped = null;
          frame = null;
        }
        catch (Exception e)
        {
          break;
        }
      }
    }

    // The frame is posted even if null. The preview keeps it and recycles it only when replaced,
    // so it is not recycled here.
    CameraProxy.gHandler.post(new BitmapDisplayTask(this, frame));
    if ((cropped != null) && (frame != null)) {
      // Filtering and anti-aliasing smooth the scaling done by the matrix.
      Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
      Canvas canvas = new Canvas(cropped);
      int srcWidth = frame.getWidth();
      int srcHeight = frame.getHeight();
      // srcWidth and srcHeight become the source's width and height as seen in display
      // orientation.
      if (rotated)
      {
        int swap = srcHeight;
        srcHeight = srcWidth;
        srcWidth = swap;
      }
      // left and top are cut to whole pixels, while right and bottom keep their fractions.
      int left = (int)(srcWidth * visibleRect.left);
      int top = (int)(srcHeight * visibleRect.top);
      RectF srcRect = new RectF(left, top, srcWidth * visibleRect.right, srcHeight * visibleRect.bottom);
      RectF dstRect = new RectF(0.0F, 0.0F, cropped.getWidth(), cropped.getHeight());
      // Pre-operations apply to source points in reverse order: an optional mirror, then the frame
      // is moved to center on the origin. It is rotated by displayOrientation, moved so its turned
      // bounds start at zero, and finally srcRect is mapped onto the whole crop.
      Matrix matrix = new Matrix();
      matrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.FILL);
      matrix.preTranslate(srcWidth / 2, srcHeight / 2);
      matrix.preRotate(this.owner.cameraHelper.displayOrientation);
      matrix.preTranslate(-frame.getWidth() / 2, -frame.getHeight() / 2);
      // Flipping about the bitmap's center makes the saved image match the mirrored front preview.
      if (this.owner.cameraHelper.cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
        matrix.preScale(-1.0F, 1.0F, frame.getWidth() / 2.0F, 0.0F);
      }
      // Pixels of the frame outside srcRect fall outside the crop and are dropped.
      canvas.drawBitmap(frame, matrix, paint);
    }
    // File name is aniphoto_ followed by the current time in milliseconds.
    String name = String.format("aniphoto_%d.jpg", System.currentTimeMillis());
    String path = new File(this.owner.cameraHelper.tempDir, name).getAbsolutePath();
    String savedPath = null;
    // savedPath stays non-null only when a crop exists and saveBitmapFile reports success.
    if (cropped != null) {
      boolean success = CameraHelper.saveBitmapFile(cropped, path);
      savedPath = path;
      if (!success) {
        savedPath = null;
      }
    }
    // Only the file remains after this. The cropped bitmap itself is not kept.
    if (cropped != null)
      cropped.recycle();
    System.gc();
    return savedPath;
  }

  /**
   * Marks the helper done and reports to the listener, the same way onPostExecute does.
   */
  private void deliverResult(String savedPath)
  {
    this.owner.cameraHelper.state = CameraState.DoneTakingPicture;
    if (this.owner.cameraHelper.listener != null)
    {
      boolean success = savedPath != null;
      this.owner.cameraHelper.listener.onCaptureComplete(this.fileName, success, success ? savedPath : "");
    }
  }
  
  /**
   * Runs on a worker thread, so the decoding, the post to gHandler and the file save all happen
   * off the main thread.
   */
  @Override
  protected final String doInBackground(Void... params)
  {
    return processPicture();
  }
  
  /**
   * Runs on the main thread. The listener gets the caller's fileName and, on failure, an empty
   * string instead of a null path.
   */
  @Override
  protected final void onPostExecute(String savedPath)
  {
    this.owner.cameraHelper.state = CameraState.DoneTakingPicture;
    if (this.owner.cameraHelper.listener != null)
    {
      boolean success = savedPath != null;
      this.owner.cameraHelper.listener.onCaptureComplete(this.fileName, success, success ? savedPath : "");
    }
  }
}
