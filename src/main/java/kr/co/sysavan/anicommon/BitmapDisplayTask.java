/*
 * Shows a decoded camera frame in the preview's image view and then releases the camera. A null
 * bitmap clears the image view, because showBitmap sets whatever it receives.
 */
package kr.co.sysavan.anicommon;

import android.graphics.Bitmap;

final class BitmapDisplayTask implements Runnable
{
  final PictureProcessingTask owner;
  private final Bitmap bitmap;
  
  BitmapDisplayTask(PictureProcessingTask owner, Bitmap bitmap)
  {
    this.owner = owner;
    this.bitmap = bitmap;
  }
  
  @Override
  public final void run()
  {
    this.owner.owner.cameraHelper.preview.showBitmap(this.bitmap);
    this.owner.owner.cameraHelper.releaseCamera();
  }
}
