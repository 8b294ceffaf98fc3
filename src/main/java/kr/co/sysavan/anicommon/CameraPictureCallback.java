package kr.co.sysavan.anicommon;

import android.hardware.Camera;

final class CameraPictureCallback implements Camera.PictureCallback
{
  final CameraHelper cameraHelper;
  private final String savePath;
  
  CameraPictureCallback(CameraHelper cameraHelper, String savePath)
  {
    this.cameraHelper = cameraHelper;
    this.savePath = savePath;
  }
  
  @Override
  public final void onPictureTaken(byte[] data, Camera camera)
  {
    // Decoding and cropping run in an AsyncTask off this callback. savePath is only passed through
    // as the name reported to the listener.
    new PictureProcessingTask(this, data, this.savePath).execute();
  }
}
