/*
 * Carries the outcome of one camera capture (the file name, whether it succeeded, and the saved
 * file path) and reports all three to native code through CameraProxy when run.
 */
package kr.co.sysavan.anicommon;

final class CameraCaptureNotifier
implements Runnable {
  CameraCaptureNotifier(CameraHelperListenerAdapter host, String fileName, boolean succeeded, String filePath) {
    this.host = host;
    this.fileName = fileName;
    this.succeeded = succeeded;
    this.filePath = filePath;
  }

  @Override
  public final void run() {
    CameraProxy.nativeNotifyOnCameraProxyCaptureComplete(fileName, succeeded, filePath);
  }

  final CameraHelperListenerAdapter host;
  private final boolean succeeded;
  private final String fileName;
  private final String filePath;
}
