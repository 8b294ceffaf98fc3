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

/**
 * Stacks a SurfaceView for the live preview and an ImageView for the captured still over the same
 * rect. It scales both to cover targetRect and records which fraction of the preview is visible.
 */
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
  Bitmap bitmap = null;
  RectF previewRect;
  int rotation = 0;
  
  // picks the preview/picture size pair whose aspect ratios match best
  private Camera.Size[] chooseOptimalSizes(List<Camera.Size> paramList1, List<Camera.Size> paramList2)
  {
      Camera.Size[] arrayOfSize;
    // A null preview list gives a null result.
    if (paramList1 != null)
    {
      arrayOfSize  = new Camera.Size[2];
        
      float f4  = 999999.0F;

      ArrayList<Camera.Size> arrayOfPre = new ArrayList<Camera.Size>(paramList1);
      ArrayList<Camera.Size> arrayOfAll = new ArrayList<Camera.Size>(paramList2);
      SizeComparator com = new SizeComparator(this);
      Collections.sort(arrayOfPre, com);
      Collections.sort(arrayOfAll, com);
      
      for (Camera.Size localSize4 : arrayOfAll) {
          float f5 = (float) localSize4.width / localSize4.height;
          for (Camera.Size localSize5 : arrayOfPre) {
              float f6 = Math.abs(f5 - (float) localSize5.width / localSize5.height);
              // Both lists are sorted ascending by area. A smaller ratio difference always wins,
              // and an equal one replaces the earlier pair only while the picture's longer side is
              // at most 2048. So with 1600x1200 already matched, an equal-ratio 3264x2448 is not
              // taken.
              if ((f6 > f4) || ((f6 == f4) && (Math.max(localSize4.width, localSize4.height) > 2048))){
                continue;
            }
              arrayOfSize[0] = localSize5;
              arrayOfSize[1] = localSize4;
              f4 = f6;
          }
      }
    } else {
    	arrayOfSize = null;
        
    }
    return arrayOfSize;
  }
  
  CameraPreview(Context paramContext, RectF paramRectF)
  {
    super(paramContext);
    this.surfaceView = new SurfaceView(paramContext);
    addView(this.surfaceView);
    this.imageView = new ImageView(paramContext);
    // Software layer for the image view; setLayerType exists only from API 11.
    if (Build.VERSION.SDK_INT >= 11) {
        this.imageView.setLayerType(1, null);
    }
    this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    addView(this.imageView);

    this.surfaceHolder = this.surfaceView.getHolder();
    this.surfaceHolder.addCallback(this);
    // 3 is SURFACE_TYPE_PUSH_BUFFERS, which camera preview needs on devices before API 11.
    this.surfaceHolder.setType(3);
    this.targetRect = paramRectF;
  }
  
  public final RectF getPreviewRect()
  {
    return this.previewRect;
  }
  
  /**
   * The view is cleared first so it never draws a bitmap recycled here. Passing the current bitmap
   * again does not recycle it.
   */
  public final void showBitmap(Bitmap paramBitmap)
  {
    this.imageView.setImageBitmap(null);
    if ((this.bitmap != paramBitmap) && (this.bitmap != null) && (!this.bitmap.isRecycled()))
    {
      this.bitmap.recycle();
      this.bitmap = null;
      System.gc();
    }
    this.bitmap = paramBitmap;
    this.imageView.setImageBitmap(paramBitmap);
  }
  
  /**
   * Size lists are read here, and requestLayout lets onMeasure choose the sizes. The rotation in
   * degrees decides whether preview width and height are swapped.
   */
  public final void setCamera(Camera paramCamera, int paramInt)
  {
    this.camera = paramCamera;
    if (this.camera != null)
    {
      this.supportedPreviewSizes = this.camera.getParameters().getSupportedPreviewSizes();
      this.supportedPictureSizes = this.camera.getParameters().getSupportedPictureSizes();
      this.rotation = paramInt;
      requestLayout();
    }
  }
  
  @Override
  protected final void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    // Runs on every layout, so a preview size chosen later also moves the children. Until a
    // preview size is chosen, the view's own bounds are used.
    if (getChildCount() > 0)
    {
      View localView1 = getChildAt(0);
      View localView2 = getChildAt(1);
      int i = paramInt3 - paramInt1;
      int j = paramInt4 - paramInt2;
      
      if (this.previewSize != null)
      {
        i = this.previewSize.width;
        j = this.previewSize.height;
        if ((this.rotation == 90) || (this.rotation == 270))
        {
          int d1 = i;
          i = j;
          j = d1;
        
        }
      }
      // Takes the larger scale so the preview covers the target rect, cropping the overflow. For
      // example, 480x640 into 1000x1000 gives a scale of 2.083, a view of 1000x1333, and a top of
      // -166.
      float f = Math.max(this.targetRect.width() / i, this.targetRect.height() / j);
      int d = (int) (i * f);
      paramInt3 = (int)(f * j);
      Log.i("CameraProxy", "onLayout ori=" + i + " " + j + " -> " + d + " " + paramInt3);
      paramInt1 = (int)(this.targetRect.centerX() - d / 2);
      paramInt2 = (int)(this.targetRect.centerY() - paramInt3 / 2);
      localView1.layout(paramInt1, paramInt2, paramInt1 + d, paramInt2 + paramInt3);
      localView2.layout(paramInt1, paramInt2, paramInt1 + d, paramInt2 + paramInt3);
      // In that example previewRect becomes left 0, top 166/1333 ≈ 0.125, width 1 and height 0.75.
      float f2 = (this.targetRect.left - paramInt1) / d;
      float f3 = (this.targetRect.top - paramInt2) / paramInt3;
      float f4 = this.targetRect.width() / d;
      float f5 = this.targetRect.height() / paramInt3;
      this.previewRect = new RectF(f2, f3, f2 + f4, f3 + f5);
    }
  }
  
  @Override
  protected final void onMeasure(int paramInt1, int paramInt2)
  {
    setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), paramInt1), resolveSize(getSuggestedMinimumHeight(), paramInt2));
    if (this.supportedPreviewSizes != null)
    {
      Camera.Size[] arrayOfSize = chooseOptimalSizes(this.supportedPreviewSizes, this.supportedPictureSizes);
      // These sizes are applied to the camera in surfaceChanged and used for layout in onLayout.
      this.previewSize = arrayOfSize[0];
      this.pictureSize = arrayOfSize[1];
      Log.i("CameraProxy", "preview = " + paramInt1 + " " + paramInt2 + " " + this.previewSize.width + " " + this.previewSize.height);
      Log.i("CameraProxy", "pic = " + this.pictureSize.width + " " + this.pictureSize.height);
    }
  }
  
  @Override
  public final void surfaceChanged(SurfaceHolder paramSurfaceHolder, int paramInt1, int paramInt2, int paramInt3)
  {
    Log.i("CameraProxy", "surfaceChanged " + paramInt2 + " " + paramInt3);
    if (this.camera != null)
    {
      Camera.Parameters localParameters = this.camera.getParameters();
      localParameters.setPreviewSize(this.previewSize.width, this.previewSize.height);
      localParameters.setPictureSize(this.pictureSize.width, this.pictureSize.height);
      HashSet<String> localObject1 = new HashSet(localParameters.getSupportedFocusModes());
      Object localObject2 = "";
      // '\016' is 14 and '\t' is 9. The mode is set only if the camera lists it as supported.
      if (Build.VERSION.SDK_INT >= '\016') {
    	  localObject2 = "continuous-picture";
      } 
        else if (Build.VERSION.SDK_INT >= '\t') {
    	  localObject2 = "continuous-video";
      }
      if ((!TextUtils.isEmpty((CharSequence)localObject2)) && (localObject1.contains(localObject2)))
      {
        Log.d("CameraProxy", "setFocusMode = " + (String)localObject2);
        localParameters.setFocusMode((String)localObject2);
      }
      localParameters.setJpegQuality(80);
        try {
            // A rejected parameter set is ignored, so the preview still starts with the camera's
            // current settings.
            this.camera.setParameters(localParameters);
        } catch (Exception e) {
        }
      
        // Lays out again with the sizes now applied.
        requestLayout();
        
        try {
            this.camera.startPreview();
        } catch (Exception e) {
        }
    }
  }
  
  @Override
  public final void surfaceCreated(SurfaceHolder paramSurfaceHolder)
  {
    Log.i("CameraProxy", "surfaceCreated");
    try
    {
      // A display is attached only if a camera is already set when the surface appears.
      if (this.camera != null)
        this.camera.setPreviewDisplay(paramSurfaceHolder);
      return;
    }
    catch (IOException localIOException)
    {
      Log.e("CameraProxy", "IOException caused by setPreviewDisplay()", localIOException);
    }
  }
  
  @Override
  public final void surfaceDestroyed(SurfaceHolder paramSurfaceHolder)
  {
    Log.i("CameraProxy", "surfaceDestroyed");
    // Stops the preview before the surface goes away; the camera itself is not released here.
    if (this.camera != null) {
      this.camera.stopPreview();
    }
  }
  

}
