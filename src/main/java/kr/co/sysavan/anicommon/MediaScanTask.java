/*
 * Asks the media scanner to scan one file path using the app context, with
 * MediaScanCompletedHandler reporting the result once scanning finishes.
 */
package kr.co.sysavan.anicommon;

import android.media.MediaScannerConnection;

final class MediaScanTask
implements Runnable {
  MediaScanTask(String filePath) {
    this.filePath = filePath;
  }

  @Override
  public final void run() {
    MediaScannerConnection.scanFile(CameraProxy.gAppContext, new String[] { filePath }, null, new MediaScanCompletedHandler(this));
  }

  private final String filePath;
}
