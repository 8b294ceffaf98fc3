package kr.co.sysavan.anicommon;

import android.hardware.Camera;

final class CameraPictureCallback implements Camera.PictureCallback
{
  final CameraHelper cameraHelper;
  private final String savePath;
  
  CameraPictureCallback(CameraHelper paramCameraHelper, String paramString)
  {
    this.cameraHelper = paramCameraHelper;
    this.savePath = paramString;
  }
  
  @Override
  public final void onPictureTaken(byte[] paramArrayOfByte, Camera paramCamera)
  {
    // Decoding and cropping run in an AsyncTask off this callback. savePath is only passed through
    // as the name reported to the listener.
    new PictureProcessingTask(this, paramArrayOfByte, this.savePath).execute(new Void[0]);
  }
}
