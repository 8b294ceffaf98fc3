/*
 * Passes a playback progress snapshot (whether playing, the position and the duration) to native
 * code through MoviePlayerProxy.
 */
package kr.co.sysavan.anicommon;

import kr.co.sysavan.ssmovieplayer.PlaybackState;

final class PlayingInfoNotifier
implements Runnable {
  PlayingInfoNotifier(MoviePlayerEventListener host, PlaybackState info) {
    this.host = host;
    this.info = info;
  }

  @Override
  public final void run() {
    // The three values are read from the held state when this runs, not when it was queued.
    MoviePlayerProxy.nativeNotifyOnPlayingInfo(info.playing, info.position, info.duration);
  }

  final MoviePlayerEventListener host;
  private final PlaybackState info;
}
