/*
 * Reports a playback state change to native code as a prepare-complete event. It passes the
 * first-frame-only flag together with the position and duration taken from the held PlaybackState.
 */
package kr.co.sysavan.anicommon;

import kr.co.sysavan.ssmovieplayer.PlaybackState;

final class PrepareCompleteNotifier
implements Runnable {
  PrepareCompleteNotifier(MoviePlayerEventListener host, boolean firstFrameOnly, PlaybackState info) {
    this.host = host;
    this.firstFrameOnly = firstFrameOnly;
    this.info = info;
  }

  @Override
  public final void run() {
    // info must be non-null, since position and duration are always read.
    MoviePlayerProxy.nativeNotifyOnPrepareComplete(firstFrameOnly, info.position, info.duration);
  }

  final MoviePlayerEventListener host;
  private final boolean firstFrameOnly;
  private final PlaybackState info;
}
