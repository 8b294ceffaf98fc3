package kr.co.sysavan.anicommon;

final class CameraStartPreviewTask
implements Runnable {
  CameraStartPreviewTask() {
  }

  @Override
  public final void run() {
    // Assumes mCameraHelper is set; a null helper throws here.
    CameraProxy.mCameraHelper.switchCamera();
  }
}
