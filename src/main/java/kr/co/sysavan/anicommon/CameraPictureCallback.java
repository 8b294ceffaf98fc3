package kr.co.sysavan.anicommon;

import android.hardware.Camera;

final class CameraPictureCallback implements Camera.PictureCallback
{
  final CameraHelper cameraHelper;
  private final String fileName;
  
  CameraPictureCallback(CameraHelper cameraHelper, String fileName)
  {
    this.cameraHelper = cameraHelper;
    this.fileName = fileName;
  }
  
  @Override
  public final void onPictureTaken(byte[] data, Camera camera)
  {
    // Decoding and cropping run in an AsyncTask off this callback. fileName is only passed through
    // as the name reported to the listener.
    new PictureProcessingTask(this, data, this.fileName).execute();
  }
}
