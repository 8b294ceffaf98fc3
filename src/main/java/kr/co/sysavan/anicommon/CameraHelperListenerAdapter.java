package kr.co.sysavan.anicommon;

final class CameraHelperListenerAdapter
  implements CameraHelper.OnCameraHelperListener
{
  final CameraStartTask owner;
  
  CameraHelperListenerAdapter(CameraStartTask paramCameraStartTask)
  {
    this.owner = paramCameraStartTask;
  }
  
  @Override
  public final void onCaptureComplete(String paramString1, boolean paramBoolean, String paramString2)
  {
    // The result goes through the shared queue rather than being called directly, so
    // CameraProxy.mQueueMessage must be set.
    CameraProxy.mQueueMessage.run(new CameraCaptureNotifier(this, paramString1, paramBoolean, paramString2));
  }
}
