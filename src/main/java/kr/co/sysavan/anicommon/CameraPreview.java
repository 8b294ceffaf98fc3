/*
 * Holds a SurfaceView for the live camera preview and an ImageView for a captured still, and lays
 * both out on the same rectangle. setCamera stores the camera's supported sizes and requests a
 * layout. onMeasure then picks a preview and picture size pair. onLayout scales that size to cover
 * targetRect around its center and records which fraction of it targetRect shows. surfaceChanged
 * applies the chosen sizes, focus mode and JPEG quality, then starts the preview. It reads
 * previewSize and pictureSize, so a measure pass with a camera set has to come before it.
 */
package kr.co.sysavan.anicommon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

final class CameraPreview extends ViewGroup implements SurfaceHolder.Callback
{
  static final String TAG = "CameraProxy";
  Camera camera;
  ImageView imageView;
  Camera.Size pictureSize;
  Camera.Size previewSize;
  SurfaceHolder surfaceHolder;
  SurfaceView surfaceView;
  List<Camera.Size> supportedPictureSizes;
  List<Camera.Size> supportedPreviewSizes;
  RectF targetRect;
  AtomicBoolean busy = new AtomicBoolean(false);
  /**
   * The bitmap currently in imageView. showBitmap recycles it when a different one replaces it.
   */
  Bitmap bitmap = null;
  /**
   * Fractions of the laid-out child that targetRect covers, as left, top, right and bottom.
   * onLayout sets it, so it is null until the first layout.
   */
  RectF previewRect;
  /**
   * Degrees passed to setCamera. A value of 90 or 270 makes onLayout swap the preview width and
   * height.
   */
  int rotation = 0;
  
  // picks the preview/picture size pair whose aspect ratios match best
  private Camera.Size[] chooseOptimalSizes(List<Camera.Size> previewSizes, List<Camera.Size> pictureSizes)
  {
    // Sorting both lists ascending with SizeComparator means that, among equally good ratios,
    // later and larger pairs replace earlier ones. A null preview list returns null.
    Camera.Size[] best;
    if (previewSizes != null)
    {
      best = new Camera.Size[2];

      float bestDiff = 999999.0F;

      ArrayList<Camera.Size> sortedPreviews = new ArrayList<Camera.Size>(previewSizes);
      ArrayList<Camera.Size> sortedPictures = new ArrayList<Camera.Size>(pictureSizes);
      SizeComparator comparator = new SizeComparator(this);
      Collections.sort(sortedPreviews, comparator);
      Collections.sort(sortedPictures, comparator);

      for (Camera.Size picture : sortedPictures) {
          float pictureRatio = (float) picture.width / picture.height;
          for (Camera.Size preview : sortedPreviews) {
              float diff = Math.abs(pictureRatio - (float) preview.width / preview.height);
              // A pair is skipped if its ratio is worse, or if it only ties and the picture's
              // longer side exceeds 2048. Example: picture 1600x1200 with previews 640x480 and
              // then 800x600, both ratio-exact, ends on 800x600. A tying 3264x2448 picture is
              // skipped. A strictly better ratio is still taken at any picture size.
              if ((diff > bestDiff) || ((diff == bestDiff) && (Math.max(picture.width, picture.height) > 2048))){
                continue;
              }
              best[0] = preview;
              best[1] = picture;
              bestDiff = diff;
          }
      }
    } else {
      best = null;
    }
    return best;
  }
  
  CameraPreview(Context context, RectF targetRect)
  {
    super(context);
    this.surfaceView = new SurfaceView(context);
    addView(this.surfaceView);
    this.imageView = new ImageView(context);
    // View.setLayerType exists only from API 11, hence the version check.
    if (Build.VERSION.SDK_INT >= 11) {
        this.imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
    // FIT_XY stretches the still to the child bounds, which onLayout makes equal to the surface's
    // bounds.
    this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    addView(this.imageView);

    this.surfaceHolder = this.surfaceView.getHolder();
    this.surfaceHolder.addCallback(this);
    // Camera preview needs push buffers on devices before API 11.
    this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    // Given in this view's coordinates. onLayout centers both children on it.
    this.targetRect = targetRect;
  }
  
  public final RectF getPreviewRect()
  {
    return this.previewRect;
  }
  
  /**
   * Passing the same bitmap again does not recycle it. Passing null clears the image and recycles
   * the old bitmap.
   */
  public final void showBitmap(Bitmap bitmap)
  {
    // Detaches the old bitmap before it can be recycled, so the view never holds a recycled
    // bitmap.
    this.imageView.setImageBitmap(null);
    if ((this.bitmap != bitmap) && (this.bitmap != null) && (!this.bitmap.isRecycled()))
    {
      this.bitmap.recycle();
      this.bitmap = null;
      System.gc();
    }
    this.bitmap = bitmap;
    this.imageView.setImageBitmap(bitmap);
  }
  
  /**
   * A null camera leaves the old size lists and rotation unchanged. requestLayout leads to
   * onMeasure, where the sizes are chosen.
   */
  public final void setCamera(Camera camera, int rotation)
  {
    this.camera = camera;
    if (this.camera != null)
    {
      this.supportedPreviewSizes = this.camera.getParameters().getSupportedPreviewSizes();
      this.supportedPictureSizes = this.camera.getParameters().getSupportedPictureSizes();
      this.rotation = rotation;
      requestLayout();
    }
  }
  
  @Override
  protected final void onLayout(boolean changed, int l, int t, int r, int b)
  {
    // Runs on every layout, so a preview size chosen later also moves the children. Until a
    // preview size is chosen, the view's own bounds are used.
    if (getChildCount() > 0)
    {
      // Children follow addView order: index 0 is the surface and index 1 is the image.
      View surface = getChildAt(0);
      View image = getChildAt(1);
      int width = r - l;
      int height = b - t;

      if (this.previewSize != null)
      {
        width = this.previewSize.width;
        height = this.previewSize.height;
        if ((this.rotation == 90) || (this.rotation == 270))
        {
          int swap = width;
          width = height;
          height = swap;
        }
      }
      // The larger of the two scales makes the child cover targetRect fully and overflow on one
      // axis. Example: a 720x720 target with preview 640x480 at rotation 90 becomes 480x640. The
      // scale is max(1.5, 1.125) = 1.5, giving 720x960.
      float scale = Math.max(this.targetRect.width() / width, this.targetRect.height() / height);
      int scaledWidth = (int) (width * scale);
      int scaledHeight = (int)(scale * height);
      Log.i("CameraProxy", "onLayout ori=" + width + " " + height + " -> " + scaledWidth + " " + scaledHeight);
      // Centers the child on targetRect. In the example above, top lies 240 pixels above
      // targetRect's top.
      int left = (int)(this.targetRect.centerX() - scaledWidth / 2);
      int top = (int)(this.targetRect.centerY() - scaledHeight / 2);
      surface.layout(left, top, left + scaledWidth, top + scaledHeight);
      image.layout(left, top, left + scaledWidth, top + scaledHeight);
      // Continuing the example, previewRect becomes (0, 0.25, 1, 1): the full width and the lower
      // three quarters of the scaled height.
      float leftFraction = (this.targetRect.left - left) / scaledWidth;
      float topFraction = (this.targetRect.top - top) / scaledHeight;
      float widthFraction = this.targetRect.width() / scaledWidth;
      float heightFraction = this.targetRect.height() / scaledHeight;
      this.previewRect = new RectF(leftFraction, topFraction, leftFraction + widthFraction, topFraction + heightFraction);
    }
  }
  
  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // The view itself takes whatever size the specs allow. Only the camera sizes depend on the
    // camera.
    setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    if (this.supportedPreviewSizes != null)
    {
      // Index 0 is the preview size and index 1 the picture size. They are chosen again on every
      // measure once setCamera has supplied sizes.
      Camera.Size[] sizes = chooseOptimalSizes(this.supportedPreviewSizes, this.supportedPictureSizes);
      this.previewSize = sizes[0];
      this.pictureSize = sizes[1];
      Log.i("CameraProxy", "preview = " + widthMeasureSpec + " " + heightMeasureSpec + " " + this.previewSize.width + " " + this.previewSize.height);
      Log.i("CameraProxy", "pic = " + this.pictureSize.width + " " + this.pictureSize.height);
    }
  }
  
  @Override
  public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
  {
    Log.i("CameraProxy", "surfaceChanged " + width + " " + height);
    if (this.camera != null)
    {
      // Applies the sizes that onMeasure chose, not the surface's width and height.
      Camera.Parameters params = this.camera.getParameters();
      params.setPreviewSize(this.previewSize.width, this.previewSize.height);
      params.setPictureSize(this.pictureSize.width, this.pictureSize.height);
      HashSet<String> focusModes = new HashSet<String>(params.getSupportedFocusModes());
      // An empty mode, on versions below Gingerbread, means no focus mode is set.
      String focusMode = "";
      // The mode is set only if the camera lists it as supported.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        focusMode = "continuous-picture";
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
        focusMode = "continuous-video";
      }
      if ((!TextUtils.isEmpty(focusMode)) && (focusModes.contains(focusMode)))
      {
        Log.d("CameraProxy", "setFocusMode = " + focusMode);
        params.setFocusMode(focusMode);
      }
      // JPEG quality is on a 0 to 100 scale.
      params.setJpegQuality(80);
        // If setParameters throws, the exception is dropped and the preview starts with the
        // camera's existing parameters.
        try {
            this.camera.setParameters(params);
        } catch (Exception e) {
        }
      
        // Layout runs again so the children follow the preview size just applied.
        requestLayout();
        
        try {
            this.camera.startPreview();
        } catch (Exception e) {
        }
    }
  }
  
  @Override
  public final void surfaceCreated(SurfaceHolder holder)
  {
    Log.i("CameraProxy", "surfaceCreated");
    try
    {
      // The surface is attached only when a camera is already set at this point.
      if (this.camera != null)
        this.camera.setPreviewDisplay(holder);
      return;
    }
    catch (IOException e)
    {
      Log.e("CameraProxy", "IOException caused by setPreviewDisplay()", e);
    }
  }
  
  @Override
  public final void surfaceDestroyed(SurfaceHolder holder)
  {
    Log.i("CameraProxy", "surfaceDestroyed");
    if (this.camera != null) {
      // Only the preview stops. The camera reference stays set.
      this.camera.stopPreview();
    }
  }
  

}
