/*
 * Maps a media scan outcome to CameraProxy's photo-album result codes, using the success code for
 * a successful scan and the unknown-error code otherwise, and reports that code to native code
 * along with the file path.
 */
package kr.co.sysavan.anicommon;

final class RegisterPhotoAlbumNotifier
implements Runnable {
  RegisterPhotoAlbumNotifier(MediaScanCompletedHandler host, String filePath, boolean succeeded) {
    this.host = host;
    this.filePath = filePath;
    this.succeeded = succeeded;
  }

  @Override
  public final void run() {
    int status = succeeded ? CameraProxy.CAMERAPROXY_REGISTERPHOTOALBUM_RESULT_SUCCESS
        : CameraProxy.CAMERAPROXY_REGISTERPHOTOALBUM_RESULT_ERROR_UNKNOWN;
    CameraProxy.nativeNotifyOnCameraProxyRegisterPhotoAlbumComplete(filePath, status);
  }

  final MediaScanCompletedHandler host;
  private final String filePath;
  private final boolean succeeded;
}
