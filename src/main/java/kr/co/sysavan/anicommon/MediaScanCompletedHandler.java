/*
 * Handles the media scanner's completion. A non-null URI counts as success, and the path and
 * result are passed to CameraProxy.mQueueMessage as a RegisterPhotoAlbumNotifier.
 */
package kr.co.sysavan.anicommon;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class MediaScanCompletedHandler
implements MediaScannerConnection.OnScanCompletedListener {
  MediaScanCompletedHandler(MediaScanTask host) {
    this.host = host;
  }

  @Override
  public final void onScanCompleted(final String path, final Uri uri) {
    boolean succeeded = (uri != null);
    CameraProxy.mQueueMessage.run(new RegisterPhotoAlbumNotifier(this, path, succeeded));
  }

  final MediaScanTask host;
}
