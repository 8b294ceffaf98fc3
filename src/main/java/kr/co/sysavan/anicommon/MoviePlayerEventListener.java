/*
 * Receives playback callbacks from the movie player and turns each one into a notifier runnable
 * handed to MoviePlayerProxy.mQueueMessage, which reports it to native code. Video size changes
 * are the exception: they are applied straight to the shared video view.
 */
package kr.co.sysavan.anicommon;

import kr.co.sysavan.ssmovieplayer.PlaybackCallback;
import kr.co.sysavan.ssmovieplayer.PlaybackState;

final class MoviePlayerEventListener
implements PlaybackCallback {
  MoviePlayerEventListener(MoviePlayerSetupTask host) {
    this.host = host;
  }

  @Override
  public final void onPlaybackError() {
    // Reported to native code as a player error.
    MoviePlayerProxy.mQueueMessage.run(new MoviePlayerErrorNotifier(this));
  }

  @Override
  public final void onVideoSizeChanged(int width, int height) {
    // The new size is ignored while no video view exists.
    if (MoviePlayerProxy.mVideoView != null) {
      MoviePlayerProxy.mVideoView.setVideoSize(width, height);
    }
  }

  @Override
  public final void onPlaybackProgress(PlaybackState info) {
    MoviePlayerProxy.mQueueMessage.run(new PlayingInfoNotifier(this, info));
  }

  @Override
  public final void onStateChanged(PlaybackState info, boolean firstFrameOnly) {
    // The firstFrameOnly flag travels with the state into the prepare-complete report.
    MoviePlayerProxy.mQueueMessage.run(new PrepareCompleteNotifier(this, firstFrameOnly, info));
  }

  @Override
  public final void onImageData(byte[] screenshot) {
    MoviePlayerProxy.mQueueMessage.run(new ScreenShotNotifier(this, screenshot));
  }

  @Override
  public final void onTrackEnded() {
    MoviePlayerProxy.mQueueMessage.run(new MoviePlayerCompleteNotifier(this));
  }

  final MoviePlayerSetupTask host;
}
