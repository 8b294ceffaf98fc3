/*
 * Calls switchCamera on CameraProxy's shared camera helper when run.
 */
package kr.co.sysavan.anicommon;

final class CameraSwitchTask
implements Runnable {
  CameraSwitchTask() {
  }

  @Override
  public final void run() {
    CameraProxy.mCameraHelper.switchCamera();
  }
}
