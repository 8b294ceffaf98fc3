/*
 * Starts a still capture only when the shared camera helper is previewing. It reports the waiting
 * state first and passes the chosen file name on to the picture callback.
 */
package kr.co.sysavan.anicommon;

import android.text.TextUtils;

import java.io.File;

final class CameraTakePictureTask
implements Runnable {
  CameraTakePictureTask(String fileName) {
    this.fileName = fileName;
  }

  @Override
  public final void run() {
    CameraHelper cameraHelper = CameraProxy.mCameraHelper;
    String fileName = this.fileName;
    // In any other state the request is dropped, so overlapping capture requests are ignored.
    if (cameraHelper.state == CameraState.Previewing) {
      CameraProxy.notifyCameraProxyState(CameraProxy.CAMERAPROXY_STATE_WAITING_CAPTURE);
      // Changing the state before takePicture makes a repeated request fail the Previewing check
      // above.
      cameraHelper.state = CameraState.TakingPicture;
      if (TextUtils.isEmpty(fileName)) {
        fileName = "tempSavedCamera.jpg";
      }
      File f = new File(cameraHelper.tempDir, fileName);
      f.delete();
      CameraShutterCallback shutterCallback = new CameraShutterCallback(cameraHelper);
      CameraPictureCallback pictureCallback = new CameraPictureCallback(cameraHelper, fileName);
      cameraHelper.camera.takePicture(shutterCallback, null, pictureCallback);
    }
  }

  private final String fileName;
}
