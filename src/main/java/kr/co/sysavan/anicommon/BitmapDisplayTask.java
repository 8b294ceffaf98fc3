package kr.co.sysavan.anicommon;

import android.graphics.Bitmap;

final class BitmapDisplayTask implements Runnable
{
  final PictureProcessingTask owner;
  private final Bitmap bitmap;
  
  BitmapDisplayTask(PictureProcessingTask paramPictureProcessingTask, Bitmap paramBitmap)
  {
    this.owner = paramPictureProcessingTask;
    this.bitmap = paramBitmap;
  }
  
  @Override
  public final void run()
  {
    this.owner.owner.cameraHelper.preview.showBitmap(this.bitmap);
    this.owner.owner.cameraHelper.releaseCamera();
  }
}
