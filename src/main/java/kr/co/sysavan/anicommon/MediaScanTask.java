package kr.co.sysavan.anicommon;

import android.media.MediaScannerConnection;

final class MediaScanTask
implements Runnable {
  MediaScanTask(String filePath) {
    this.filePath = filePath;
  }

  @Override
  public final void run() {
    String path = filePath;
    // The result arrives through the listener, not here; a null mime type leaves the type to the
    // scanner.
    MediaScannerConnection.scanFile(CameraProxy.gAppContext, new String[] { path }, null, new MediaScanCompletedHandler(this));
  }

  private final String filePath;
}
