/*
 * Passes each capture-complete callback from the camera helper to CameraProxy.mQueueMessage. The
 * file name, success flag and saved path go along inside a CameraCaptureNotifier.
 */
package kr.co.sysavan.anicommon;

final class CameraHelperListenerAdapter
  implements CameraHelper.OnCameraHelperListener
{
  final CameraStartTask owner;
  
  CameraHelperListenerAdapter(CameraStartTask owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void onCaptureComplete(String fileName, boolean success, String savedPath)
  {
    CameraProxy.mQueueMessage.run(new CameraCaptureNotifier(this, fileName, success, savedPath));
  }
}
